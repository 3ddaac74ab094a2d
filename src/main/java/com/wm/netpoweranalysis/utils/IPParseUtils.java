/*
 * Finds the device's location from its IP through a web lookup service and keeps the result in a
 * static bean shared by all callers. requestIpParse first parses the response held in preferences.
 * It sends a GET only when that gives no valid bean. onSuccess passes the body to parseIPInfo2,
 * which stores the raw response and fills the bean. A failed request or a non-success status leads
 * to one retry with the second key, if that key is set. Once the bean is valid, every parser
 * returns it without reading new input.
 */
package com.wm.netpoweranalysis.utils;

import android.text.TextUtils;

import g6.HttpUtils;
import g6.NetLogger;
import g6.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import t5.IpLocationBean;
import t5.IpRegionBean;
import t5.TencentIpLocationBean;

public class IPParseUtils {

    /**
     * Holds the shared result and is null until a response parses. While isValid() holds, the
     * parsers return it unchanged.
     */
    private static IpLocationBean bean;

    /**
     * Allows one retry per requestIpParse(boolean) call. It is set true before the first-key
     * request and cleared by requestAgain before the second-key request, so a failing second
     * request does not loop.
     */
    private static boolean isCouldReRequest;

    private static final String TAG = "IPParseUtils";
    public static String IP_PARSE_URL = "https://apis.map.qq.com/ws/location/v1/ip?key=";
    public static String KEY1 = "YOUR_TENCENT_MAP_KEY";
    /**
     * Used only for the retry, and requestAgain does nothing while it is empty.
     */
    public static String KEY2 = "";

    public static void requestIpParse() {
        requestIpParse(true);
    }

    public static void requestIpParse(boolean isAllowReadCache) {
        // With the cache allowed, the network is used only if the stored response yields no valid
        // bean.
        if (isAllowReadCache) {
            getIPInfo();
            if (bean == null || !bean.isValid()) {
                isCouldReRequest = true;
                requestIpParse(IP_PARSE_URL + KEY1);
            }
        } else {
            // This skips the stored response. Because parseIPInfo2 returns early for a valid bean,
            // a new response replaces neither the bean nor the stored body while a valid bean is
            // held.
            isCouldReRequest = true;
            requestIpParse(IP_PARSE_URL + KEY1);
        }

    }

    private static void requestIpParse(String url) {
        // An error goes to the one-time retry, and a success body is parsed with storing turned
        // on.
        HttpUtils.get(url, null, new HttpUtils.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                requestAgain();
            }

            @Override
            public void onSuccess(String response) {
                NetLogger.log(TAG, response);
                parseIPInfo2(response, true);
            }
        });
    }

    /**
     * Parses the stored response without storing it again. It returns the bean as it stands, so
     * the result is null when nothing usable has been parsed yet.
     */
    public static IpLocationBean getIPInfo() {
        return parseIPInfo2(PrefsUtils.getString("ip_location"), false);
    }

    /**
     * Treats status "1" as success and reads province, city, adcode and rectangle from the top
     * level. Other statuses log info and infocode, then retry. A null response becomes "", which
     * JSONObject rejects, so it ends in the catch with the bean unchanged.
     */
    private static IpLocationBean parseIPInfo(String response, boolean isNeedCache) {
        if (bean != null && bean.isValid()) {
            return bean;
        }
        IpRegionBean tempBean = new IpRegionBean();
        try {
            JSONObject jsonObject = new JSONObject(response == null ? "" : response);
            if (jsonObject.has("status")) {
                String status = jsonObject.getString("status");
                if ("1".equals(status)) {
                    if (isNeedCache) {
                        PrefsUtils.putString("ip_location", response);
                    }
                    if (jsonObject.has("province")) {
                        tempBean.setProvince(jsonObject.getString("province"));
                    }
                    if (jsonObject.has("city")) {
                        tempBean.setCity(jsonObject.getString("city"));
                    }
                    if (jsonObject.has("adcode")) {
                        tempBean.setAdcode(jsonObject.getString("adcode"));
                    }
                    if (jsonObject.has("rectangle")) {
                        tempBean.setRectangle(jsonObject.getString("rectangle"));
                    }
                    bean = tempBean;
                } else {
                    String info = "";
                    String infocode = "";
                    if (jsonObject.has("info")) {
                        info = jsonObject.getString("info");
                    }
                    if (jsonObject.has("infocode")) {
                        infocode = jsonObject.getString("infocode");
                    }
                    NetLogger.log(TAG, "info:" + info + "  " + "infocode:" + infocode);
                    requestAgain();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

    private static IpLocationBean parseIPInfo2(String response, boolean isNeedCache) {
        if (bean != null && bean.isValid()) {
            return bean;
        }
        NetLogger.log(TAG, "parseIPInfo2---->" + response);
        try {
            // A null or empty body is skipped with no retry, and the current bean is returned.
            if (!TextUtils.isEmpty(response)) {//避免data = null or ""
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    // Success needs status "0" and a result key. Any other status, or "0" without
                    // result, goes to reTry.
                    if ("0".equals(status) && jsonObject.has("result")) {
                        TencentIpLocationBean IPLocationBean = new TencentIpLocationBean();
                        // The body is stored before result is read. If result or a nested field
                        // has the wrong type and throws, the body is still stored but the bean is
                        // not updated.
                        if (isNeedCache) {
                            PrefsUtils.putString("ip_location", response);
                        }

                        JSONObject resultobject = jsonObject.getJSONObject("result");

                        // Each field is optional, and a missing key leaves that field unset.
                        if (resultobject.has("ip")) {
                            IPLocationBean.setIp(resultobject.getString("ip"));

                        }

                        //构建IPLocationBean的 Location，用来解析直接包含在result中的location字段信息
                        if (resultobject.has("location")) {
                            TencentIpLocationBean.Location location = new TencentIpLocationBean.Location();
                            JSONObject locationObject = resultobject.getJSONObject("location");//取出location中包含的的信息
                            if (locationObject.has("lat")) {
                                location.setLat(locationObject.getString("lat"));
                            }
                            if (locationObject.has("lng")) {
                                location.setLng(locationObject.getString("lng"));
                            }
                            IPLocationBean.setLocation(location);
                        }


                        if (resultobject.has("ad_info")) {
                            TencentIpLocationBean.AdInfo adInfo = new TencentIpLocationBean.AdInfo();
                            JSONObject adInfoObject = resultobject.getJSONObject("ad_info");
                            if (adInfoObject.has("nation")) {
                                adInfo.setNation(adInfoObject.getString("nation"));
                            }
                            if (adInfoObject.has("province")) {
                                adInfo.setProvince(adInfoObject.getString("province"));
                            }
                            if (adInfoObject.has("city")) {
                                adInfo.setCity(adInfoObject.getString("city"));
                            }
                            if (adInfoObject.has("district")) {
                                adInfo.setDistrict(adInfoObject.getString("district"));
                            }
                            if (adInfoObject.has("adcode")) {
                                adInfo.setAdcode(adInfoObject.getString("adcode"));
                            }
                            IPLocationBean.setAdInfo(adInfo);
                        }

                        NetLogger.log(TAG, "message: 定位信息解析成功, TencentIPLocationBean.toString() = " + IPLocationBean.toString());
                        bean = IPLocationBean;
                    } else {
                        reTry(jsonObject, status);
                    }
                } else {
                    // A body with no status key is also retried. The text passed here is only for
                    // the log.
                    reTry(jsonObject, "data = null or \"\"");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a wrong-typed field is only printed, and no retry follows.
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Logs the service's message, or "" if there is none, together with the status, then makes the
     * one-time retry.
     */
    private static void reTry(JSONObject jsonObject, String status) throws JSONException {
        String message = "";
        if (jsonObject.has("message")) {
            message = jsonObject.getString("message");
        }
        NetLogger.log(TAG, "message:" + message + "  " + "status:" + status);
        requestAgain();
    }

    private static void requestAgain() {
        // For example, the first-key request fails while the flag is true and KEY2 is set. The
        // flag is cleared and the second-key request is sent. If that also fails, the flag is
        // false and this returns.
        if (!isCouldReRequest || TextUtils.isEmpty(KEY2)) {
            return;
        }
        NetLogger.log(TAG, "requestAgain()");
        isCouldReRequest = false;
        requestIpParse(IP_PARSE_URL + KEY2);
    }

}
