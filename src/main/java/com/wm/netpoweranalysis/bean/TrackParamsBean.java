/*
 * Gathers the device, app, install-channel, IP-location and A/B test values that are sent as
 * tracking parameters. Most getters are lazy: they fill a private field on the first non-empty
 * read and return that cached value afterwards, and an empty result is fetched again on the next
 * call. Several channel getters fall back to the channel held by AppRuntime when their own source
 * is empty. A package name saved under "wm_package_name" overrides the running package for install
 * times and the bundle. The three MAC getters share one failure counter, and the static URL encode
 * and decode helpers serve the two user-agent getters.
 */
package com.wm.netpoweranalysis.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.wm.netpoweranalysis.DataPersistence;
import com.wm.netpoweranalysis.abTest.AbTestManager;
import com.wm.netpoweranalysis.abTest.AbTestParseUtil;
import com.wm.netpoweranalysis.bean.abtest.AbTestTaskBean;
import com.wm.netpoweranalysis.installReferrer.InstallReferrerUtil;
import com.wm.netpoweranalysis.installReferrer.InstallSourceEventUtils;
import com.wm.netpoweranalysis.utils.IPParseUtilsNew;
import com.wm.netpoweranalysis.utils.Utils;

import g6.AppVersionUtils;
import g6.DeviceInfoUtils;
import g6.DeviceIdUtils;
import g6.NetLogger;
import g6.Md5Utils;
import g6.PrefsUtils;
import g6.SignatureVerifier;
import g6.MacAddressUtils;

import o5.AppRuntime;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

import t5.IpLocationBean;

/**
 * Each instance keeps its own caches and nothing here locks them, except getAndWriteWmDeviceId,
 * which is synchronized.
 */
public class TrackParamsBean {
    private String installSource;
    private String updateSource;
    private String firstActive;
    private String deviceId;
    private String wmDeviceId;
    private String deviceBrand;
    private String deviceModels;
    private String osVersion;
    private String os;
    /**
     * No method in this class assigns the screen fields. Their getters only call
     * Utils.initScreenInfo and then read the field again, so a value appears only if something
     * outside the class writes these public fields.
     */
    public String screenWidth;
    public String screenHeight;
    public String screen;
    public String category;
    private String mac;
    private String mac_md5;
    private String mac1_md5;
    private String physicalMemory;
    private String appBundle;
    private String appVersionCode;
    private String appVersion;
    private String language;
    private String webView_ua;
    private String android_ua;
    /**
     * A value of 0 means the time is not loaded yet, and the two time getters call initInstalTime
     * again while it stays 0.
     */
    private long firstInstallTime;
    private long lastUpdateTime;
    private String userId;
    private String lat;
    private String lng;
    private List<AbTestTaskBean> abTestBeans;
    private JSONObject abTestData;
    private SignatureVerifier isValidateSign;
    private IpLocationBean ipLocationBean;
    /**
     * The location is cached only once it is non-null, so a null lookup is repeated on the next
     * getLocation call.
     */
    private Location location;
    // 添加计数器
    private int macRetryCount = 0;


    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * 初始化首次安装时间和更新时间
     */
    private void initInstalTime() {
        PackageManager packageManager = AppRuntime.getInstance().getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A non-empty saved "wm_package_name" takes priority over the app's own package, so
            // the install times can describe another installed package.
            packageInfo = packageManager.getPackageInfo(TextUtils.isEmpty(PrefsUtils.getString("wm_package_name"))?AppRuntime.getInstance().getContext().getPackageName():PrefsUtils.getString("wm_package_name"), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On NameNotFoundException both times stay 0, so the next getter call looks the package up
        // again.
        if (packageInfo == null) {
            return;
        }
        firstInstallTime = packageInfo.firstInstallTime;
        lastUpdateTime = packageInfo.lastUpdateTime;
        NetLogger.debug("GartetoTrackUtil", "first install time : " + firstInstallTime + " last update time :" + lastUpdateTime);
    }

    /**
     * The first call builds the verifier, switches to SHA-256 when AppRuntime supplies a SHA-256
     * signature, and runs verify once. Later calls reuse the verifier without verifying again, so
     * the returned signature follows whichever algorithm was set then, despite the Md5 name.
     */
    public String getSignMd5() {
        if (isValidateSign == null) {
            isValidateSign = new SignatureVerifier(AppRuntime.getInstance().getContext());
            if(!TextUtils.isEmpty(AppRuntime.getInstance().getSignSha256())){
                SignatureVerifier.setAlgorithm("SHA-256");
            }
            isValidateSign.verify();

        }
        return isValidateSign.getSignature();
    }

    /**
     * The saved id is read again on every call and a new one is generated only when none is saved.
     * Being synchronized stops two threads from generating ids at the same time on one instance.
     */
    public synchronized String getAndWriteWmDeviceId() {

        wmDeviceId = DeviceInfoUtils.getSavedWmDeviceId();
        if(TextUtils.isEmpty(wmDeviceId)){
            // 尝试获取&更新wm_deviceId
            wmDeviceId = DeviceInfoUtils.generateWmDeviceId();
        }
        return wmDeviceId;
    }

    public String getChannelName() {
        // 渠道
        return AppRuntime.getInstance().getChannel();
    }


    /**
     * The lookup order is the install referrer, then the persisted install-source channel, then
     * the runtime channel. The field is overwritten on every call, so nothing is cached here.
     */
    public String getInstallSource() {
        installSource = InstallReferrerUtil.getInstance().getInstallReferrer();
        if(TextUtils.isEmpty(installSource)){
            // 如果sharedPreference中没有就取xml中配置的
            installSource = DataPersistence.getInstance().getInstallSourceChannel();
        }
        if (TextUtils.isEmpty(installSource)) {
            return AppRuntime.getInstance().getChannel();
        }
        return installSource;
    }


    /**
     * A non-empty update source is cached for the life of the instance, while the channel fallback
     * is not stored and is checked again on each call.
     */
    public String getUpdateSource() {
        if (TextUtils.isEmpty(updateSource)) {
            updateSource = InstallSourceEventUtils.getInstance().getUpdateInstallSource();
        }
        if (TextUtils.isEmpty(updateSource)) {
            return AppRuntime.getInstance().getChannel();
        }
        return updateSource;
    }

    /**
     * The persisted first-active channel is read on every call, and the runtime channel is used
     * while it is empty.
     */
    public String getFirstActiveChannelName() {
        firstActive = DataPersistence.getInstance().getFirstActive();
        if (TextUtils.isEmpty(firstActive)) {
            return AppRuntime.getInstance().getChannel();
        }
        return firstActive;
    }


    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getDeviceId();
        }
        return deviceId;
    }

    // 获取oaid
    public String getOaid() {
        // An OAID passed in by the host app wins. The device lookup runs only when that is empty,
        // and neither result is cached.
        String oaid = AppRuntime.getInstance().getOaid();
        if(TextUtils.isEmpty(oaid)){
            // app没传，尝试自己获取
            oaid = DeviceIdUtils.getOaid();
        }
        return oaid;
    }

    public String getDeviceBrand() {
        if (TextUtils.isEmpty(deviceBrand)) {
            deviceBrand = Build.BRAND;
        }
        return deviceBrand;
    }

    public String getDeviceModels() {
        if (TextUtils.isEmpty(deviceModels)) {
            deviceModels = Build.MODEL;
        }
        return deviceModels;
    }

    public String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public String getOs() {
        if (TextUtils.isEmpty(os)) {
            os = "android";
        }
        return os;
    }

    /**
     * 屏幕宽
     *
     * @return
     */
    public String getScreenWidth() {
        if (TextUtils.isEmpty(screenWidth)) {
            Utils.initScreenInfo();
        }
        return screenWidth;
    }

    /**
     * 屏幕高
     *
     * @return
     */
    public String getScreenHeight() {
        if (TextUtils.isEmpty(screenHeight)) {
            Utils.initScreenInfo();
        }
        return screenHeight;
    }

    /**
     * 屏幕大小
     *
     * @return
     */
    public String getScreen() {
        if (TextUtils.isEmpty(screen)) {
            Utils.initScreenInfo();
        }
        return screen;
    }

    public String getCategory() {
        if (TextUtils.isEmpty(category)) {
            Utils.initScreenInfo();
        }
        return category;
    }
    /**
     * MAC 地址
     *
     * @return
     */
    public String getMac() {
        // macRetryCount is shared with getMac_md5 and getMac1_md5, and each empty MAC lookup in
        // any of them adds one. After three failures, for example two from getMac and one from
        // getMac_md5, the count is 3 and all three getters return "" without checking permissions
        // or hardware again.
        if (macRetryCount > 2) {
            return ""; // 直接返回空，不再继续尝试
        }
        boolean hasMacPermission =
                DeviceInfoUtils.hasPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET);
        if(!hasMacPermission){
            return "";
        }

        // A MAC that is already cached is returned even when the counter has grown through the
        // other two getters.
        if (TextUtils.isEmpty(mac)) {
            mac = MacAddressUtils.getMacAddress();
            if(TextUtils.isEmpty(mac)){
                macRetryCount++; // 计数加一
            }
        }
        // 如果仍然为空，返回空字符串
        if (mac == null) {
            return "";
        }
        return mac;
    }

    /**
     * 物理存储
     *
     * @return
     */
    public String getPhysicalMemory() {
        if (TextUtils.isEmpty(physicalMemory)) {
            physicalMemory = Utils.getTotalMemory(AppRuntime.getInstance().getContext());
        }
        return physicalMemory;
    }

    public Location getLocation() {
        if (location == null) {
            location = Utils.getLocationInfo();
        }
        return location;
    }

    /**
     * 应用包名
     *
     * @return
     */
    public String getAppBundle() {
        // The field always caches the running package name, but a non-empty saved
        // "wm_package_name" is read on each call and returned instead of it.
        if (TextUtils.isEmpty(appBundle)) {
            appBundle = AppRuntime.getInstance().getContext().getPackageName();
        }
        if(!TextUtils.isEmpty(PrefsUtils.getString("wm_package_name"))){
            return PrefsUtils.getString("wm_package_name");
        }
        return appBundle;
    }

    public String getAppVersionCode() {
        if (TextUtils.isEmpty(appVersionCode)) {
            // The int version code is kept as text, for example 42 becomes "42".
            appVersionCode = String.valueOf(AppVersionUtils.getVersionCode());
        }
        return appVersionCode;
    }

    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = AppVersionUtils.getVersionName(AppRuntime.getInstance().getContext());
        }
        return appVersion;
    }

    public String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            language = AppVersionUtils.getLanguage();
        }
        return language;
    }

    /**
     * MAC 地址md5 大写 MD5(MAC 地址)
     *
     * @return
     */
    public String getMac_md5() {
        if (macRetryCount > 2) {
            return ""; // 直接返回空，不再继续尝试
        }
        boolean hasMacPermission =
                DeviceInfoUtils.hasPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET);
        if(!hasMacPermission){
            return "";
        }
        // This getter does its own MAC lookup rather than reading the mac field. The colons are
        // stripped and the text is upper-cased before hashing, so "aa:bb:cc:dd:ee:ff" is hashed as
        // "AABBCCDDEEFF".
        if (TextUtils.isEmpty(mac_md5)) {
            String mac = MacAddressUtils.getMacAddress();
            if(TextUtils.isEmpty(mac)){
                macRetryCount++; // 计数加一
                return "";
            }
            mac_md5 = Md5Utils.md5(mac.replaceAll(":", "").toUpperCase());
        }

        return mac_md5;
    }

    /**
     * MAC 地址md5 大写 MD5(MAC 地址)
     *
     * @return
     */
    public String getMac1_md5() {
        if (macRetryCount > 2) {
            return ""; // 直接返回空，不再继续尝试
        }
        boolean hasMacPermission =
                DeviceInfoUtils.hasPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET);
        if(!hasMacPermission){
            return "";
        }
        // It differs from getMac_md5 only in keeping the colons, so "aa:bb:cc:dd:ee:ff" is hashed
        // as "AA:BB:CC:DD:EE:FF".
        if (TextUtils.isEmpty(mac1_md5)) {
            String mac = MacAddressUtils.getMacAddress();
            if(TextUtils.isEmpty(mac)){
               macRetryCount++; // 计数加一
                return "";
            }
            mac1_md5 = Md5Utils.md5(mac.toUpperCase());
        }

        return mac1_md5;
    }

    public String getWebView_UA() {
        if (TextUtils.isEmpty(webView_ua)) {
            // A failure stores "", which counts as empty, so the next call tries again to read the
            // WebView user agent.
            try {
                webView_ua = toURLEncoded(getUserAgent(AppRuntime.getInstance().getContext()));
            } catch (Exception e) {
                webView_ua = "";
                e.printStackTrace();
            }
        }
        return webView_ua;
    }

    public String getAndroid_UA() {
        if (TextUtils.isEmpty(android_ua)) {
            // When the http.agent property is null, toURLEncoded returns "", so the value is
            // fetched again next time.
            android_ua = toURLEncoded(System.getProperty("http.agent"));
        }
        return android_ua;
    }

    public long getFirstInstallTime() {
        if (firstInstallTime == 0) {
            initInstalTime();
        }
        return firstInstallTime;
    }

    public long getLastUpdateTime() {
        if (lastUpdateTime == 0) {
            initInstalTime();
        }
        return lastUpdateTime;
    }


    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            // The token is built from the device id joined to the bundle, so a saved package-name
            // override changes the userId. The result is cached after the first non-empty value.
            userId = Utils.generateToken(getDeviceId() + getAppBundle());
        }
        return userId;
    }

    public String getIp(){
        // An IP reported by the install-source events takes priority over the IP-location lookup.
        if(!TextUtils.isEmpty(InstallSourceEventUtils.getRemoteIp())){
            return InstallSourceEventUtils.getRemoteIp();
        }
        IpLocationBean bean = getIpLocationBean();
        if(bean !=null && !TextUtils.isEmpty(bean.getIp())){
            return bean.getIp();
        }
        return "";
    }
    public String getLatitude(){
        // Each of these location getters calls getIpLocationBean, so an invalid cached bean causes
        // a fresh lookup per getter. A present bean's value is returned as is, even when it is
        // null.
        IpLocationBean bean = getIpLocationBean();
        if(bean !=null){
         return  bean.getLatitude();
        }
        return "";
    }
    public String getLongitude(){
        IpLocationBean bean = getIpLocationBean();
        if(bean !=null){
            return  bean.getLongitude();
        }
        return "";
    }
    public String getNation(){
        IpLocationBean bean = getIpLocationBean();
        if(bean !=null){
            return  bean.getNation();
        }
        return "";
    }
    public String getProvince(){
        IpLocationBean bean = getIpLocationBean();
        if(bean !=null){
            return  bean.getProvince();
        }
        return "";
    }
    public String getCity(){
        IpLocationBean bean = getIpLocationBean();
        if(bean !=null){
            return  bean.getCity();
        }
        return "";
    }
    public String getDistrict(){
        IpLocationBean bean = getIpLocationBean();
        if(bean !=null){
            return  bean.getDistrict();
        }
        return "";
    }
    public IpLocationBean getIpLocationBean(){
        // An invalid cached bean is replaced on each access. Each field getter below calls this
        // once per call, so each call triggers a new lookup while no valid result exists.
        if(ipLocationBean == null || !ipLocationBean.isValid()){
            ipLocationBean = IPParseUtilsNew.getIPInfo();
        }
        return ipLocationBean;
    }

    /**
     * 获取当前有效的AB测试版本名，逗号分隔
     *
     * @return
     */
    public String getAbTestLabels() {
        // The AB list is fetched again on every call and stored in the field, which
        // getUsefulAbTestData then reuses instead of fetching.
        abTestBeans = AbTestManager.getInstance().getUsefulAbTestData();
        StringBuffer stringBuffer = null;
        if (abTestBeans != null && abTestBeans.size() > 0) {
            stringBuffer = new StringBuffer();
            for (int i = 0; i < abTestBeans.size(); i++) {
                AbTestTaskBean abTestTaskBean = abTestBeans.get(i);
                if (abTestTaskBean.getClientAbInfoVOs() != null) {
                    // A comma follows each version name except the one at the last index, so three
                    // beans named A, B and C give "A,B,C". Beans without client AB info are
                    // skipped, and an empty or null list gives "".
                    if (abTestBeans.size() - 1 == i) {
                        stringBuffer.append(abTestTaskBean.getClientAbInfoVOs().getVersionName());
                    } else {
                        stringBuffer.append(abTestTaskBean.getClientAbInfoVOs().getVersionName());
                        stringBuffer.append(",");
                    }
                }
            }
        }
        if (stringBuffer != null) {
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * 获取ab全部信息,用于上报
     */
    public JSONObject getUsefulAbTestData() {
        // The JSON is built once and kept for the life of the instance. It stays null, and is
        // retried on later calls, while no useful AB data exists.
        if (abTestData == null) {
            if (abTestBeans == null) {
                abTestBeans = AbTestManager.getInstance().getUsefulAbTestData();
            }
            if (abTestBeans != null && abTestBeans.size() > 0) {
                abTestData = AbTestParseUtil.parseAbTestTaskBeanToJson(abTestBeans);
            }
        }
        return abTestData;
    }

    /**
     * UTF-8 编码
     */
    public static String toURLEncoded(String paramString) {
        // Both null and "" are logged and mapped to "", so callers never receive null.
        if (paramString == null || paramString.equals("")) {
            NetLogger.debug("urlencode", "toURLEncoded error:" + paramString);
            return "";
        }

        try {
            // The string is encoded with the platform default charset and decoded again as UTF-8,
            // which leaves it unchanged when the default is UTF-8, as it is on Android. URLEncoder
            // then turns spaces into "+" and escapes reserved characters, so "Mozilla/5.0 (Linux"
            // becomes "Mozilla%2F5.0+%28Linux".
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            NetLogger.debug("urlencode", "toURLEncoded error:" + paramString + localException);
        }

        // This is reached only after an encoding exception has been logged.
        return "";
    }

    /**
     * UTF-8 解码
     */
    public static String toURLDecoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            NetLogger.debug("urlencode", "toURLDecoded error:" + paramString);
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            // URLDecoder turns "+" back into a space and "%2F" into "/", and malformed escapes
            // throw, which the catch turns into "".
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            NetLogger.debug("urlencode", "toURLDecoded error:" + paramString + localException);
        }

        return "";
    }

    /**
     * Unlike getSignMd5, the algorithm is set and verify runs on every call. Because setAlgorithm
     * is static, the SHA-256 switch is applied before verifying.
     */
    public boolean isGenuine() {
        if (isValidateSign == null) {
            isValidateSign = new SignatureVerifier(AppRuntime.getInstance().getContext());
        }
        if(!TextUtils.isEmpty(AppRuntime.getInstance().getSignSha256())){
            SignatureVerifier.setAlgorithm("SHA-256");
        }
        return isValidateSign.verify();
    }
    /**
     * The stored code advances only upward, so the method returns true once per upgrade, for
     * example stored 12 and current 13 gives true and stores 13, and the next call gives false.
     * With nothing stored the default 0 makes any positive version count as an update, and a
     * downgrade returns false without storing.
     */
    public boolean isUpdate() {
        int currentVersionCode = AppVersionUtils.getVersionCode();
        int lastVersionCode = PrefsUtils.getInt("wm_sp_last_version_code", 0);
        if (lastVersionCode < currentVersionCode) {
            PrefsUtils.putInt("wm_sp_last_version_code", currentVersionCode);
            return true;
        }


        return false;
    }
}
