/*
 * Collects analytics events, turns them into JSON and uploads them from two thread pools, with a
 * static Handler as the one place where stored records change. Ordinary events go into a SQLite
 * table through message 4 and are sent in batches by message 6. Upload callbacks then post message
 * 2 or 3, which delete the record or count it as failed. Messages 5 and 7 are self-repeating
 * timers: 5 retries records by retry count, 7 resends records stuck as sending. Callback and
 * launch events skip the table and wait in SharedPreferences under a sending flag until an upload
 * succeeds. The constructor must run before any message arrives, because it sets the preferences
 * and database manager the Handler uses.
 */
package com.wm.netpoweranalysis;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wm.netpoweranalysis.bean.TrackParamsBean;
import com.wm.netpoweranalysis.sqlite.TrackData;
import com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager;
import com.wm.netpoweranalysis.utils.Utils;

import common.DeviceIdUtils;
import common.HttpUtils;
import common.NetLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import runtime.AppRuntime;

import org.json.JSONException;
import org.json.JSONObject;

import timeutil.TimeUtils;

public abstract class GarteToAnalysis {
    /**
     * Database manager shared by the Handler and doExecute; it is assigned in the constructor and
     * used without null checks.
     */
    private static WmTrackSqliteManager instance;
    private static boolean isFirstUploadTrackData = true;
    /**
     * True while the batch upload loop (message 6) keeps rescheduling itself, which stops message
     * 4 from starting a second loop.
     */
    private static boolean isStartLoop;
    static SharedPreferences mSp;
    /**
     * With an unbounded LinkedBlockingQueue a ThreadPoolExecutor never grows past its seven core
     * threads, and the discard policy only comes into play once the pool is shut down.
     * threadPoolExecutor carries queued events; threadPoolExecutorNew carries only the four ad
     * events.
     */
    static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(7, Integer.MAX_VALUE, 3, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.DiscardPolicy());
    static final ThreadPoolExecutor threadPoolExecutorNew = new ThreadPoolExecutor(7, Integer.MAX_VALUE, 3, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.DiscardPolicy());

    @SuppressLint({"HandlerLeak"})
    protected static final Handler mHandler = new Handler() {
        // Ids seen flagged as sending at an earlier message-7 check; seeing the same id a second
        // time triggers a resend.
        private Map<Integer, TrackData> isSendingData;
        // Seconds since the tick loop started, used to space out retries.
        private int count = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 5: one-second tick that resends pending events and retries failed track data
            if (msg.what == 5) {
                this.count++;
                // Pending preference events are resent on ticks 1 to 5 and then on every fifth
                // tick, but skipped while their sending flag is set.
                if (((this.count >= 1 && this.count <= 5) || this.count % 5 == 0) && GarteToAnalysis.mSp != null) {
                    String mCallBackEvent = GarteToAnalysis.mSp.getString("np_callback_event", "");
                    boolean isSending = GarteToAnalysis.mSp.getBoolean("is_np_callback_event_sending", false);
                    if (!TextUtils.isEmpty(mCallBackEvent) && !isSending) {
                        GarteToAnalysis.threadPoolExecutor.execute(GarteToAnalysis.getEventTrackDataRunnable(-1, mCallBackEvent));
                    }
                    Set<String> mWmLaunchEvent = GarteToAnalysis.mSp.getStringSet("wm_launch_event", new HashSet());
                    boolean isSending2 = GarteToAnalysis.mSp.getBoolean("is_wm_launch_event_sending", false);
                    for (String launchEvent : mWmLaunchEvent) {
                        if (!TextUtils.isEmpty(launchEvent) && !isSending2) {
                            GarteToAnalysis.threadPoolExecutor.execute(GarteToAnalysis.getEventTrackDataRunnable(-2, launchEvent));
                        }
                    }
                    GarteToAnalysis.mSp.getBoolean("is_wm_launch_event_sending", mWmLaunchEvent.size() > 0);
                }
                // Retry tiers widen as the retry count grows: counts 1 and 2 run at tick 1 and
                // every 3 s, count 3 at tick 3 and every 6 s, count 4 at tick 5 and every 50 s,
                // count 5 at tick 7 and every 300 s.
                if (this.count % 3 == 0 || this.count == 1) {
                    retryDataTrack(1);
                    retryDataTrack(2);
                }
                if (this.count % 6 == 0 || this.count == 3) {
                    retryDataTrack(3);
                }
                if (this.count % 50 == 0 || this.count == 5) {
                    retryDataTrack(4);
                }
                if (this.count % 300 == 0 || this.count == 7) {
                    retryDataTrack(5);
                }
                // Reposting keeps the tick running for as long as the Handler lives.
                GarteToAnalysis.mHandler.sendEmptyMessageDelayed(5, 1000L);
            } else if (msg.what == 7) {
                // Message 7 reposts itself every 5 s only while flagged-sending records exist, and
                // stops once none remain.
                if (isSendingDataTrack()) {
                    GarteToAnalysis.mHandler.sendEmptyMessageDelayed(7, 5000L);
                }
            } else if (msg.what == 4) {
                // 4: new event; arg1 0 = stored in the database, 1 = callback event, 2 = launch event
                if (msg.obj instanceof String) {
                    if (msg.arg1 == 0) {
                        // A stored event falls through to the check below, which starts the batch
                        // loop only when the device is connected and no loop is running.
                        GarteToAnalysis.instance.insert((String) msg.obj);
                    } else if (msg.arg1 == 1) {
                        if (GarteToAnalysis.mSp != null) {
                            // Only the latest callback event is kept; a new one replaces the
                            // stored one before it is sent with id -1.
                            GarteToAnalysis.mSp.edit().putString("np_callback_event", (String) msg.obj).apply();
                            GarteToAnalysis.mSp.edit().putBoolean("is_np_callback_event_sending", true).apply();
                        }
                        GarteToAnalysis.threadPoolExecutor.execute(GarteToAnalysis.getEventTrackDataRunnable(-1, (String) msg.obj));
                        return;
                    } else if (msg.arg1 == 2) {
                        if (GarteToAnalysis.mSp != null) {
                            // The launch set keeps growing, and every pending launch event is
                            // resent with id -2 each time a new one arrives; nothing is sent if
                            // mSp is null.
                            Set<String> mWmLaunchEvent = GarteToAnalysis.mSp.getStringSet("wm_launch_event", new HashSet());
                            Set<String> mWmLaunchEventNew = new HashSet<>();
                            if (mWmLaunchEvent != null) {
                                mWmLaunchEventNew.addAll(mWmLaunchEvent);
                                mWmLaunchEventNew.add((String) msg.obj);
                            }
                            GarteToAnalysis.mSp.edit().putStringSet("wm_launch_event", mWmLaunchEventNew).apply();
                            GarteToAnalysis.mSp.edit().putBoolean("is_wm_launch_event_sending", true).apply();
                            for (String launchEvent : mWmLaunchEventNew) {
                                GarteToAnalysis.threadPoolExecutor.execute(GarteToAnalysis.getEventTrackDataRunnable(-2, launchEvent));
                            }
                        }
                        return;
                    }
                }
                if (Utils.isNetworkConnected() && !GarteToAnalysis.isStartLoop) {
                    sendEmptyMessage(6);
                }
            } else {
                if (msg.what == 6) {
                    // 6: uploads stored track data in batches of five while connected
                    if (!Utils.isNetworkConnected()) {
                        // Going offline ends the loop; the next stored event starts it again.
                        GarteToAnalysis.isStartLoop = false;
                        return;
                    }
                    List<TrackData> trackDatas = GarteToAnalysis.instance.find(-1, 0, 5, new String[]{"false", String.valueOf(0)}, true, true);
                    // A full batch of five means more records may be waiting, so the loop repeats
                    // after 3 s; a shorter batch ends it.
                    GarteToAnalysis.isStartLoop = trackDatas.size() == 5;
                    for (TrackData trackData : trackDatas) {
                        if (trackData.getRetryCount() > 5) {
                            GarteToAnalysis.instance.delete(trackData.get_id());
                            Map<Integer, TrackData> map = this.isSendingData;
                            if (map != null) {
                                map.remove(Integer.valueOf(trackData.get_id()));
                            }
                        } else {
                            // doExecute writes the raised count to the table when it marks the
                            // record as sending.
                            trackData.setRetryCount(trackData.getRetryCount() + 1);
                            GarteToAnalysis.doExecute(trackData);
                            GarteToAnalysis.isFirstUploadTrackData = true;
                        }
                    }
                    if (GarteToAnalysis.isStartLoop) {
                        GarteToAnalysis.mHandler.sendEmptyMessageDelayed(6, 3000L);
                    }
                } else if (msg.what == 2) {
                    // 2: upload succeeded, drop the record
                    List<TrackData> trackDatas2 = GarteToAnalysis.instance.find(msg.arg1, 0, 1, null);
                    for (TrackData trackData2 : trackDatas2) {
                        GarteToAnalysis.instance.delete(trackData2.get_id());
                        Map<Integer, TrackData> map2 = this.isSendingData;
                        if (map2 != null) {
                            map2.remove(Integer.valueOf(trackData2.get_id()));
                        }
                    }
                } else if (msg.what == 3) {
                    // 3: upload failed, count the retry or drop the record after five
                    List<TrackData> trackDatas3 = GarteToAnalysis.instance.find(msg.arg1, 0, 1, null);
                    for (TrackData trackData3 : trackDatas3) {
                        // A record that fails at count 5 is deleted. Otherwise its count rises and
                        // it is marked not sending, so the matching retry tier picks it up. For
                        // example, a failure at count 2 becomes count 3, which is retried at tick
                        // 3 and every sixth tick.
                        if (trackData3.getRetryCount() == 5) {
                            GarteToAnalysis.instance.delete(trackData3.get_id());
                        } else {
                            GarteToAnalysis.instance.update(trackData3.get_id(), trackData3.getTrackData(), trackData3.getRetryCount() + 1, "false");
                        }
                    }
                }
            }
        }

        // Records still marked as sending on a second check are sent again
        private boolean isSendingDataTrack() {
            // Checks up to ten flagged records; a record seen for the first time only has its id
            // stored in isSendingData. The method returns true whenever any flagged record exists,
            // which keeps message 7 repeating.
            List<TrackData> trackDatas = GarteToAnalysis.instance.find(-1, 0, 10, new String[]{"true"}, true, false);
            if (trackDatas.size() == 0) {
                return false;
            }
            for (TrackData trackData : trackDatas) {
                if (this.isSendingData == null) {
                    this.isSendingData = new HashMap();
                }
                if (this.isSendingData.containsKey(Integer.valueOf(trackData.get_id()))) {
                    GarteToAnalysis.doExecute(trackData);
                } else {
                    this.isSendingData.put(Integer.valueOf(trackData.get_id()), trackData);
                }
            }
            return true;
        }

        private void retryDataTrack(int retryCount) {
            // Sends up to ten records that are not marked sending and whose retry count matches
            // the tier.
            List<TrackData> trackDatas = GarteToAnalysis.instance.find(-1, 0, 10, new String[]{"false", String.valueOf(retryCount)}, true, true);
            if (trackDatas.size() == 0) {
                return;
            }
            for (TrackData trackData : trackDatas) {
                GarteToAnalysis.doExecute(trackData);
            }
        }
    };
    private String callbackData;

    public abstract void onDestroyed();

    private static void doExecute(TrackData trackData) {
        // The record is marked as sending before the queue check. If more than 90 tasks are
        // waiting, it stays flagged but unsent, and message 7 resends it after seeing it twice. If
        // the pool is shut down or rejects the task, the flag is cleared so a retry tier can take
        // the record.
        int queueSize = (int) threadPoolExecutor.getQueue().size();
        instance.update(trackData.get_id(), trackData.getTrackData(), trackData.getRetryCount(), "true");
        if (queueSize > 90) {
            return;
        }
        if (threadPoolExecutor.isShutdown()) {
            instance.update(trackData.get_id(), trackData.getTrackData(), trackData.getRetryCount(), "false");
            return;
        }
        try {
            threadPoolExecutor.execute(getEventTrackDataRunnable(trackData.get_id(), trackData.getTrackData()));
        } catch (RejectedExecutionException e) {
            instance.update(trackData.get_id(), trackData.getTrackData(), trackData.getRetryCount(), "false");
        }
    }

    /**
     * Uploads data to the receive endpoint. Id -1 means the callback event, -2 a launch event, and
     * any other value a database row id. Row outcomes are posted as messages 2 or 3, so the table
     * only changes on the Handler's thread.
     */
    private static Runnable getEventTrackDataRunnable(final int trackDataId, final String data) {
        return new Runnable() {
            @Override
            public void run() {
                new GartetoTrackUtil().upload(GarteToAnalysisConstants.getDomain() + "api/log/gzip/receive", trackDataId, data, new GartetoTrackUtil.Callback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int id, String origin, String data2) {
                        // A successful callback upload clears the stored event and its flag, and
                        // records a day activation when the core reports a new day.
                        if (id == -1) {
                            SharedPreferences sharedPreferences = GarteToAnalysis.mSp;
                            if (sharedPreferences != null) {
                                sharedPreferences.edit().putString("np_callback_event", "").apply();
                                GarteToAnalysis.mSp.edit().putBoolean("is_np_callback_event_sending", false).apply();
                            }
                            if (!GartetoAnalysisCore.getInstance().isSameDay()) {
                                GartetoAnalysisCore.getInstance().dayActive();
                            }
                        } else if (id == -2) {
                            SharedPreferences sharedPreferences2 = GarteToAnalysis.mSp;
                            if (sharedPreferences2 != null) {
                                Set<String> mWmLaunchEvent = sharedPreferences2.getStringSet("wm_launch_event", new HashSet());
                                Set<String> mWmLaunchEventNew = new HashSet<>();
                                if (mWmLaunchEvent != null) {
                                    mWmLaunchEventNew.addAll(mWmLaunchEvent);
                                    // Removes the acknowledged launch event (origin) from the
                                    // pending set; the rest stay for the tick loop.
                                    mWmLaunchEventNew.remove(origin);
                                }
                                GarteToAnalysis.mSp.edit().putStringSet("wm_launch_event", mWmLaunchEventNew).apply();
                                GarteToAnalysis.mSp.edit().putBoolean("is_wm_launch_event_sending", false).apply();
                            }
                        } else {
                            GarteToAnalysis.sendTrackData(2, id);
                        }
                    }

                    @Override
                    public void onError(int id, String errorMsg) {
                        NetLogger.debug(GartetoTrackUtil.class.getSimpleName(), "upload:onError()   id=" + id + "  errorMsg=" + errorMsg);
                        // A failed launch or callback upload only clears the sending flag, leaving
                        // the event stored for the next tick; row failures go to message 3.
                        if (id != -1) {
                            if (id == -2) {
                                SharedPreferences sharedPreferences = GarteToAnalysis.mSp;
                                if (sharedPreferences != null) {
                                    sharedPreferences.edit().putBoolean("is_wm_launch_event_sending", false).apply();
                                    return;
                                }
                                return;
                            }
                            GarteToAnalysis.sendTrackData(3, id);
                            return;
                        }
                        SharedPreferences sharedPreferences2 = GarteToAnalysis.mSp;
                        if (sharedPreferences2 != null) {
                            sharedPreferences2.edit().putBoolean("is_np_callback_event_sending", false).apply();
                        }
                    }
                });
            }
        };
    }

    /**
     * Carries the row id in arg1 for messages 2 and 3.
     */
    protected static void sendTrackData(int what, int trackDataId) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = trackDataId;
        mHandler.sendMessage(msg);
    }

    public void sendSourceEvent(String event_type, Map<String, String> params) {
        sendSourceEvent(event_type, params, true);
    }

    public GarteToAnalysis() {
        // Runs each time an instance is created: it assigns the shared statics and starts the tick
        // (after 1 s) and the stale-sending check (after 3 s).
        mSp = AppRuntime.getInstance().getContext().getSharedPreferences("garteto_analysis_sp", 0);
        instance = WmTrackSqliteManager.getInstance();
        mHandler.sendEmptyMessageDelayed(5, 1000L);
        mHandler.sendEmptyMessageDelayed(7, 3000L);
    }

    /**
     * Builds the upload payload with single-letter keys. A null e is replaced with a new object;
     * otherwise the caller's object gets the counters and a random uuid added. Any exception is
     * logged, and the partly filled JSON is returned.
     */
    protected String generatorDataStr(String eventName, JSONObject e, JSONObject u) {
        JSONObject data = new JSONObject();
        try {
            TrackParamsBean trackParamsBean = Utils.trackParamsBean;
            data.put("id", trackParamsBean.getUserId());
            data.put("u", u);
            data.put("a", Utils.getAppInfo());
            data.put("c", trackParamsBean.getChannelName());
            data.put("d", Utils.getDeviceInfoNew());
            data.put("s", Utils.SESSION_ID);
            data.put("en", eventName);
            data.put("et", TimeUtils.getCurrentTime());
            if (e == null) {
                e = new JSONObject();
            }
            e.put("totalCount", Utils.getEventCount());
            e.put("serialNo", Utils.getEventCountByName(eventName));
            e.put("uuid", UUID.randomUUID().toString());
            data.put("ep", e);
            data.put("g", Utils.getGeoInfoNew());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return data.toString();
    }

    // Reports the event to the ad platform; retried once on failure
    private void sendSourceEvent(final String eventType, final Map<String, String> params, final boolean isFirst) {
        // Callback data is cached in the field after the first non-empty read; without it no event
        // is reported.
        if (TextUtils.isEmpty(this.callbackData)) {
            this.callbackData = DataPersistence.getInstance().getCallbackData();
        }
        if (TextUtils.isEmpty(this.callbackData)) {
            return;
        }
        Map<String, String> params2 = params;
        // A non-null params map is changed in place to add oaid, os, event type and callback.
        if (params2 == null) {
            params2 = new HashMap<>();
        }
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid())) {
            params2.put("oaid", DeviceIdUtils.getOaid());
        }
        params2.put("os", "0");
        params2.put("event_type", eventType);
        params2.put("callback", this.callbackData);
        final Map<String, String> finalParams = params2;
        String url = Utils.mergeUrlAndParams("https://ad.oceanengine.com/track/activate/", params2);
        HttpUtils.get(url, null, null, new HttpUtils.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A response with a non-zero code counts as a failure, just like a transport
                    // error; the retry passes isFirst false, so it cannot trigger another retry.
                    if (jsonObject.has("code") && jsonObject.getInt("code") != 0 && isFirst) {
                        GarteToAnalysis.this.sendSourceEvent(eventType, finalParams, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                if (isFirst) {
                    GarteToAnalysis.this.sendSourceEvent(eventType, finalParams, false);
                }
            }
        });
    }

    // Ad events are uploaded directly; all others go through the handler queue
    protected void uploadDataWithUserInfo(String eventName, final JSONObject e, final JSONObject u) {
        final String dataStr = generatorDataStr(eventName, e, u);
        // The four ad events are uploaded at once with id 0, with no storage or retry; if the new
        // pool is shut down, they are dropped.
        if ("ad_request".equals(eventName) || "ad_show".equals(eventName) || "ad_clicked".equals(eventName) || "ad_close".equals(eventName)) {
            if (!threadPoolExecutorNew.isShutdown()) {
                threadPoolExecutorNew.execute(new Runnable() {
                    @Override
                    public void run() {
                        new GartetoTrackUtil().upload(GarteToAnalysisConstants.getDomain() + "api/log/gzip/receive", 0, dataStr, new GartetoTrackUtil.Callback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(int id, String origin, String data) {
                                NetLogger.debug(GartetoTrackUtil.class.getSimpleName(), "upload:onSuccess()   id=" + id + "  origin=" + origin + "   data=" + data);
                            }

                            @Override
                            public void onError(int id, String errorMsg) {
                            }
                        });
                    }
                });
                return;
            }
            return;
        }
        Message message = Message.obtain();
        message.what = 4;
        message.obj = dataStr;
        if ("np_callback_event".equals(eventName)) {
            message.arg1 = 1;
        } else if ("wm_launch_event".equals(eventName)) {
            message.arg1 = 2;
        } else {
            message.arg1 = 0;
        }
        mHandler.sendMessage(message);
    }
}
