/*
 * Base tracker that fans analytics calls out to optional provider classes loaded by name at
 * runtime. The constructor fills a static table of provider keys and class names and an empty
 * static instance map. Once the privacy-policy preference is true, initialize() creates each
 * listed class through reflection and stores it under its key. Each tracker method then looks up
 * one key, casts the instance to that tracker interface and forwards the call; when the key has no
 * instance, the call does nothing. Events reach a provider only after initialize() has loaded it.
 */
package app.analytics;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.blankj.utilcode.util.AppUtils;
import util.PrefStore;

import org.json.JSONObject;

/**
 * 统计类聚合基类
 */
public abstract class AnalyticsHub implements Initializable, DatarangersTracker, FirebaseTracker, HuaweiTracker, GartetoTracker {

    /**
     * Set when the first initialize() call with consent begins loading. It stays false while
     * consent is missing, so a later call can still load the providers.
     */
    protected boolean initialized;

    /**
     * Maps each provider key to a fully qualified class name; only keys listed here can ever
     * receive an instance.
     */
    private static HashMap providerClasses;
    /**
     * Maps each provider key to its loaded instance. It is empty until initialize() runs, and a
     * lookup for an absent key returns null, which turns the forwarding call into a no-op.
     */
    private static HashMap providerInstances;
    private int logLevel = 1;

    /**
     * Both maps are static, so each constructor call replaces the tables that every instance
     * reads, including instances loaded earlier.
     */
    protected AnalyticsHub() {
        providerClasses = new HashMap();
        providerClasses.put("baiduAnalysis", "com.wm.baiduanalysis.BaiduAnalysisManager");
        providerClasses.put("talkingdataAnalysis", "com.wm.talkingdataanalysis.TalkingdataAnalysisManager");
        providerClasses.put("datarangersAnalysis", "com.wm.datarangersanalysis.DatarangersAnalysisManager");
        providerClasses.put("firebaseAnalysis", "com.wm.firebaseanalysis.FirebaseAnalysisManager");
        providerClasses.put("huaweiAnalysis", "com.wm.huaweianalysis.HuaweiAnalysisManager");
        providerClasses.put("gartetoAnalysis", "com.wm.netpoweranalysis.GartetoAnalysisManager");
        providerClasses.put("umengAnalysis", "com.wm.umenganalysis.UmengAnalysisManager");
        providerInstances = new HashMap();
    }

    /**
     * 使用Firebase统计
     */
    @Override
    public void logFirebase(String eventName, Bundle params) {
        // The cast assumes the class stored under firebaseAnalysis implements FirebaseTracker; a
        // class that does not would throw ClassCastException here.
        FirebaseTracker instance = (FirebaseTracker) providerInstances.get("firebaseAnalysis");
        if (instance != null) {
            instance.logFirebase(eventName, params);
        }
    }

    /**
     * 上报统计事件
     */
    @Override
    public void trackGarteto(String eventName, JSONObject params) {
        GartetoTracker instance = (GartetoTracker) providerInstances.get("gartetoAnalysis");
        if (instance != null) {
            instance.trackGarteto(eventName, params);
        }
    }

    /**
     * 获取统计公共参数
     */
    @Override
    public Map getParams() {
        GartetoTracker instance = (GartetoTracker) providerInstances.get("gartetoAnalysis");
        if (instance != null) {
            return instance.getParams();
        }
        // Returns null while the garteto provider is absent, and callers must handle that.
        return null;
    }

    /**
     * 初始化
     */
    @Override
    public void initialize() {
        if (PrefStore.getBoolean("isPrivacyPolicyAgree", false)) {
            if (!initialized) {
                this.initialized = true;
                // Providers are loaded only when isDebug is false; otherwise initialized is set but
                // the map stays empty, and every tracker call does nothing.
                if (!AppUtils.isAppDebug()) {
                    // 初始化所有
                    Iterator iterator = providerClasses.keySet().iterator();
                    while(iterator.hasNext()) {
                        String key = (String)iterator.next();
                        try {
                            String clsName = (String) providerClasses.get(key);
                            if (clsName != null) {
                                Class cls = Class.forName(clsName);
                                Initializable initializable = (Initializable) cls.newInstance();
                                // The instance is stored before its initialize() runs, so a
                                // provider whose setup throws stays in the map and still receives
                                // calls.
                                providerInstances.put(key, initializable);
                                initializable.initialize();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void logHuawei(String eventName, Bundle params) {
        HuaweiTracker instance = (HuaweiTracker) providerInstances.get("huaweiAnalysis");
        if (instance != null) {
            instance.logHuawei(eventName, params);
        }
    }

    @Override
    public void trackPurchase(HashMap extras, String eventName, String contentId, String source, int count, String payChannel, String currency, boolean success, double amount) {
        DatarangersTracker instance = (DatarangersTracker) providerInstances.get("datarangersAnalysis");
        if (instance != null) {
            instance.trackPurchase(extras, eventName, contentId, source, count, payChannel, currency, success, amount);
        }
    }

    @Override
    public void trackDatarangers(String eventName, JSONObject params) {
        DatarangersTracker instance = (DatarangersTracker) providerInstances.get("datarangersAnalysis");
        if (instance != null) {
            instance.trackDatarangers(eventName, params);
        }
    }
}
