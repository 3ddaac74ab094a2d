/*
 * Finds the payment backend at run time. init tries each PayType's class name by reflection and
 * keeps the first whose static getInstance returns a non-null IAPCommonInterface, recording that
 * type's code for getType. Both values live in static fields for the whole process.
 */
package com.velrania.pay.base.iap;

import android.util.Log;

import com.velrania.pay.base.enums.PayType;
import com.velrania.pay.base.listener.IAPCommonInterface;

import java.lang.reflect.Method;

public class IAPCommonInitializer {

    private static IAPCommonInterface iapCommonInterface;

    private static String type;

    public static IAPCommonInterface getInstance() {
        return iapCommonInterface;
    }

    public static void init() {
        // Returns at once once a backend has been found. If none was found, a later call tries
        // every type again.
        if (iapCommonInterface != null) {
            return;
        }

        // PayType declaration order sets the priority.
        for (PayType type : PayType.values()) {
            // 通过反射获取相应的实例
            iapCommonInterface = getHelper(type.getInstanceClassName());
            if (iapCommonInterface != null) {
                IAPCommonInitializer.type = type.getCode();
                break;
            }
        }
    }

    private static IAPCommonInterface getHelper(String instanceClassName) {
        IAPCommonInterface instance = null;
        try {
            Class<?> clazz = Class.forName(instanceClassName);
            // The class needs a static no-argument getInstance; invoke(null) works only because
            // that method is static.
            Method getInstanceMethod = clazz.getDeclaredMethod("getInstance");
            instance = (IAPCommonInterface) getInstanceMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            // A missing class means that backend is skipped, and this is logged.
            Log.w("LZzz!PAY", instanceClassName + " 未找到实例...");
        } catch (Exception e) {
            Log.w("LZzz!PAY", instanceClassName + " 初始化报错...", e);
        }
        return instance;
    }

    /**
     * null until a backend is found.
     */
    public static String getType() {
        return type;
    }
}
