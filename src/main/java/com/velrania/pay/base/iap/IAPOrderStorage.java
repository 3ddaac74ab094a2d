/*
 * Persists purchase orders as a JSON array in a private file in the app's files directory, using
 * Gson with one date format for both writing and reading. loadPurchaseOrders turns a missing or
 * unreadable file into an empty list. savePurchaseOrders overwrites the whole file under a static
 * write lock.
 */
package com.velrania.pay.base.iap;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velrania.pay.base.order.IAPPurchaseOrder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IAPOrderStorage {
    private static final String FILE_NAME = "purchase_orders.json";
    /**
     * Shared across all calls; only savePurchaseOrders takes it.
     */
    private static final ReadWriteLock lock = new ReentrantReadWriteLock();

    private static Gson getGson() {
        // Dates are written in the same format the deserializer below reads.
        GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat(IAPConstants.IAPDateFormat);

        // 注册自定义的反序列化器，用于解析日期字符串
        gsonBuilder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
            // A new formatter is created for each value because SimpleDateFormat keeps mutable
            // parse state.
            DateFormat formatter = new SimpleDateFormat(IAPConstants.IAPDateFormat);
            try {
                return formatter.parse(json.getAsString());
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        });

        return gsonBuilder.create();
    }

    public static List<IAPPurchaseOrder> loadPurchaseOrders(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            // A missing file is normal before the first save.
            return new ArrayList<>(); // 文件不存在时，返回空列表
        }

        try (FileInputStream fis = context.openFileInput(FILE_NAME);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
            // The TypeToken keeps the generic element type, so items come back as
            // IAPPurchaseOrder.
            return getGson().fromJson(reader, new TypeToken<List<IAPPurchaseOrder>>() {}.getType());
        } catch (IOException | JsonSyntaxException e) {
            Log.e("LZzz!PAY", "[支付]从内部存储读取订单列表异常!", e);
            // 读取或解析失败时返回空列表
            return new ArrayList<>();
        }
    }

    public static void savePurchaseOrders(Context context, List<IAPPurchaseOrder> purchaseOrders) {
        // 获取写锁以确保线程安全
        lock.writeLock().lock();

        try {
            // 将订单集合序列化为JSON并写入内部存储文件
            String json = getGson().toJson(purchaseOrders);
            // MODE_PRIVATE replaces the previous content, so the file holds only the last full
            // list written.
            try (FileOutputStream fos = context.openFileOutput(FILE_NAME,Context.MODE_PRIVATE)) {
                // Write errors are only logged; the caller is not told.
                fos.write(json.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // 处理写入文件异常
                Log.e("LZzz!PAY", "[支付]写入订单列表到内部存储失败", e);
            }
        } finally {
            // 释放写锁
            lock.writeLock().unlock();
        }

        // Logged after the lock is released, and also after a failed write.
        Log.d("LZzz!PAY", "[支付]写入订单列表到内部存储完成..." + purchaseOrders.size());
    }
}
