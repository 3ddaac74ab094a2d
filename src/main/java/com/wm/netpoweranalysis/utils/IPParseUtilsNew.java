/*
 * Finds the IP location from up to three web services tried in turn, sharing one static bean and
 * one stored body under "ip_location_new". requestIpParse loads the stored body first and requests
 * the service chosen by requestType only when that gives no valid bean. The success callback
 * parses with the parser for the same requestType. A network error, an empty body or a non-success
 * code moves requestType to the next service and starts over. After the third fails, it resets to
 * the first service and stops. Each successful parse that finds a city key also saves the city
 * through AppRuntime.
 */
package com.wm.netpoweranalysis.utils;

import android.text.TextUtils;

import g6.HttpUtils;
import g6.NetLogger;
import g6.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import o5.AppRuntime;
import t5.DouyacunIpBean;
import t5.IpApiBean;
import t5.IpLocationBean;
import t5.PconlineIpBean;

public class IPParseUtilsNew {

    /**
     * Holds the shared result. Parsers return it unchanged while it is valid, and requestIpParse
     * overwrites it with whatever the stored body yields.
     */
    private static IpLocationBean bean;

    private static final String TAG = "IPParseUtilsNew";
    public static String IP_PARSE_URL_1 = "https://www.douyacun.com/api/openapi/geo/location?token=";
    public static String TOKEN = "YOUR_DOUYACUN_TOKEN";
    public static String IP_PARSE_URL_2 = "http://ip-api.com/json/?lang=zh-CN";
    public static String IP_PARSE_URL_3 = "http://whois.pconline.com.cn/ipJson.jsp?json=true";

    /**
     * 请求类型
     * case 1: IP_PARSE_URL_1 + TOKEN
     * case 2: IP_PARSE_URL_2
     * case 3: IP_PARSE_URL_3
     */
    private static int requestType = 1;

    /**
     * 默认使用缓存数据
     */
    public static void requestIpParse() {
        // Reassigns the bean from the store. With nothing stored it becomes null, even if a valid
        // bean was held, and a request follows.
        bean = getIPInfo();
        if (bean == null || !bean.isValid()) {
            switch (requestType) {
                case 1:
                    requestIpParse(IP_PARSE_URL_1 + TOKEN);
                    break;
                case 2:
                    requestIpParse(IP_PARSE_URL_2);
                    break;
                case 3:
                    requestIpParse(IP_PARSE_URL_3);
                    break;
                default:
                    break;
            }
        }
    }

    private static void requestIpParse(String url) {
        // The parser is picked from requestType when the body arrives. It matches the service only
        // if requestType has not changed since the request was sent.
        HttpUtils.get(url, null, new HttpUtils.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                // Any network error moves on to the next service.
                requestAgain();
            }

            @Override
            public void onSuccess(String response) {
                NetLogger.log(TAG, response);
                switch (requestType){
                    case 1:
                        parseIPInfo(response, true);
                        break;
                    case 2:
                        parseIPInfo2(response, true);
                        break;
                    case 3:
                        parseIPInfo3(response, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Tells which service produced the stored body by its keys, checked in this order: code goes
     * to the first parser, status to the second and pro to the third. It returns null when nothing
     * is stored, the JSON is invalid or none of those keys is present. The parsers run with
     * storing off.
     */
    public static IpLocationBean getIPInfo() {
        if (TextUtils.isEmpty(PrefsUtils.getString("ip_location_new"))){
            return null;
        }
        try {
            // 根据缓存数据的字段判断来源接口
            JSONObject jsonObject = new JSONObject(PrefsUtils.getString("ip_location_new"));
            if (jsonObject.has("code")){
                return parseIPInfo(PrefsUtils.getString("ip_location_new"), false);
            } else if (jsonObject.has("status")){
                return parseIPInfo2(PrefsUtils.getString("ip_location_new"), false);
            } else if (jsonObject.has("pro")){
                return parseIPInfo3(PrefsUtils.getString("ip_location_new"), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For the first service, success is the integer code 0. A null response becomes "", which
     * JSONObject rejects, so it is caught with no retry. A body without code changes nothing.
     */
    private static IpLocationBean parseIPInfo(String response, boolean isNeedCache) {
        if (bean != null && bean.isValid()) {
            return bean;
        }
        NetLogger.log(TAG, "parseIPInfo---->" + response);
        DouyacunIpBean tempBean = new DouyacunIpBean();
        try {
            JSONObject jsonObject = new JSONObject(response == null ? "" : response);
            if (jsonObject.has("code")) {
                int i = jsonObject.getInt("code");
                if (i == 0) {
                    // The body is stored before data is read. A body that then fails, for example
                    // because data is not an object, stays stored.
                    if (isNeedCache) {
                        PrefsUtils.putString("ip_location_new", response);
                    }
                    // Without a data key the bean is still replaced, by a DouyacunIpBean with no
                    // fields set.
                    if (jsonObject.has("data")){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        if (jsonObject1.has("country")) {
                            tempBean.setCountry(jsonObject1.getString("country"));
                        }
                        if (jsonObject1.has("province")) {
                            tempBean.setProvince(jsonObject1.getString("province"));
                        }
                        if (jsonObject1.has("city")) {
                            tempBean.setCity(jsonObject1.getString("city"));
                            // Saves the city through AppRuntime as well. The other two parsers do
                            // the same.
                            AppRuntime.getInstance().saveCity(jsonObject1.getString("city"));
                        }
                        if (jsonObject1.has("ip")) {
                            tempBean.setIp(jsonObject1.getString("ip"));
                        }
                        if (jsonObject1.has("zipcode")) {
                            tempBean.setZipcode(jsonObject1.getString("zipcode"));
                        }

                        if (jsonObject1.has("latitude")) {
                            tempBean.setLatitude(jsonObject1.getString("latitude"));
                        }

                        if (jsonObject1.has("longitude")) {
                            tempBean.setLongitude(jsonObject1.getString("longitude"));
                        }
                    }

                    NetLogger.log(TAG, "message: 定位信息解析成功, IPLocationBean.toString() = " + tempBean.toString());
                    bean = tempBean;
                } else {
                    // A nonzero code, for example 1, is logged as "1" and moves on to the next
                    // service.
                    reTry(jsonObject, String.valueOf(i));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * For the second service, success is status "success", and every field is read from the top
     * level of the body.
     */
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
                    if ("success".equals(status)) {
                        IpApiBean tempBean = new IpApiBean();
                        if (isNeedCache) {
                            PrefsUtils.putString("ip_location_new", response);
                        }
                        if (jsonObject.has("country")) {
                            tempBean.setCountry(jsonObject.getString("country"));
                        }
                        if (jsonObject.has("regionName")) {
                            tempBean.setRegionName(jsonObject.getString("regionName"));
                        }
                        if (jsonObject.has("city")) {
                            tempBean.setCity(jsonObject.getString("city"));
                            AppRuntime.getInstance().saveCity(jsonObject.getString("city"));
                        }
                        if (jsonObject.has("query")) {
                            tempBean.setQuery(jsonObject.getString("query"));
                        }

                        if (jsonObject.has("lat")) {
                            tempBean.setLat(jsonObject.getString("lat"));
                        }

                        if (jsonObject.has("lon")) {
                            tempBean.setLon(jsonObject.getString("lon"));
                        }

                        NetLogger.log(TAG, "message: 定位信息解析成功, IPLocationBean.toString() = " + tempBean.toString());
                        bean = tempBean;
                    } else {
                        // Any other status, such as a failure reply, moves on to the next service.
                        reTry(jsonObject, status);
                    }
                } else {
                    // A body with no status key also moves on. The text passed here is only for
                    // the log.
                    reTry(jsonObject, "data = null or \"\"");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The third service has no status field. Any non-empty body that parses as a JSON object
     * counts as success and is stored, even if it holds none of the expected keys.
     */
    private static IpLocationBean parseIPInfo3(String response, boolean isNeedCache) {
        if (bean != null && bean.isValid()) {
            return bean;
        }
        NetLogger.log(TAG, "parseIPInfo3---->" + response);
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                PconlineIpBean tempBean = new PconlineIpBean();
                if (isNeedCache) {
                    PrefsUtils.putString("ip_location_new", response);
                }
                if (jsonObject.has("pro")) {
                    tempBean.setPro(jsonObject.getString("pro"));
                }
                if (jsonObject.has("city")) {
                    tempBean.setCity(jsonObject.getString("city"));
                    AppRuntime.getInstance().saveCity(jsonObject.getString("city"));
                }
                if (jsonObject.has("cityCode")) {
                    tempBean.setCityCode(jsonObject.getString("cityCode"));
                }
                if (jsonObject.has("ip")) {
                    tempBean.setIp(jsonObject.getString("ip"));
                }
                if (jsonObject.has("region")) {
                    tempBean.setRegion(jsonObject.getString("region"));
                }
                NetLogger.log(TAG, "message: 定位信息解析成功, IPLocationBean.toString() = " + tempBean.toString());
                bean = tempBean;
            } else {
                // An empty body moves on to the next service. A body that is not JSON is only
                // printed, with no retry.
                requestAgain();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Logs the service's message, or "" if there is none, together with the status or code, then
     * switches to the next service.
     */
    private static void reTry(JSONObject jsonObject, String status) throws JSONException {
        String message = "";
        if (jsonObject.has("message")) {
            message = jsonObject.getString("message");
        }
        NetLogger.log(TAG, "message:" + message + "  " + "status:" + status);
        requestAgain();
    }

    // 切换到下一个接口重新请求
    private static void requestAgain() {
        NetLogger.log(TAG, "requestAgain()");
        // For example, requestType starts at 1 and the first service fails, so it becomes 2. If
        // the second fails it becomes 3. If the third fails it becomes 4, which is over 3, so it
        // is reset to 1 and the method returns with the bean unchanged. The next requestIpParse
        // call starts again at the first service.
        requestType++;
        if (requestType > 3) {
            requestType = 1;
            return;
        }
        // Re-reads the store before the next request, so a valid stored body ends the chain.
        requestIpParse();
    }
}
