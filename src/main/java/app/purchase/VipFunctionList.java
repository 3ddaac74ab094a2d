/*
 * Turns the functions JSON array stored by VipInfoManager into VipFunctionItem objects, one per
 * array element, in array order.
 */
package app.purchase;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能列表界面的 对应的解析类
 */
public abstract class VipFunctionList {

    /**
     * Log tag passed to Logger.e on parse failures.
     */
    private static final String TAG = "b";


    /**
     * Vip 功能界面的 数据解析
     *
     * @return VipFunctionItem list
     */
    public static List parseItems() {

        String jsonData = VipInfoManager.getInstance().getFunctions();


        List<VipFunctionItem> items = new ArrayList<>();

        if (!TextUtils.isEmpty(jsonData)) {
            try {
                // The string must be a JSON array of objects. Each object needs all five keys, or
                // getString/getInt throws.
                JSONArray array = new JSONArray(jsonData);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    VipFunctionItem item = new VipFunctionItem();
                    item.setFunctionId(object.getString("functionId"));
                    item.setPurchasingType(object.getString("purchasingType"));
                    item.setTimeStart(object.getString("timeStart"));
                    item.setTimeExpire(object.getString("timeExpire"));
                    item.setUseNumber(object.getInt("useNumber"));

                    items.add(item);
                }
            } catch (JSONException e) {
                Logger.e(TAG, "json parse error-" + e.getMessage());
                e.printStackTrace();
            }
        }

        return items;
    }

}
