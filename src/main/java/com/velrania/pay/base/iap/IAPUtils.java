/*
 * Date helpers for order timestamps, a lookup of the device's language, and sorting of store query
 * results into the configured product order.
 */
package com.velrania.pay.base.iap;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内购买帮助类
 *
 */
public class IAPUtils {
    public static Date convertString2Date(String dateString) {
        // 定义日期格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(IAPConstants.IAPDateFormat);

        // 解析日期字符串为 LocalDateTime 对象
        LocalDateTime localDateTime = LocalDateTime.parse(dateString, formatter);

        // The string carries no zone, so it is read as local time in the device's default zone. A
        // string that does not match IAPConstants.IAPDateFormat makes parse throw
        // DateTimeParseException.
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    private static Instant convertToInstant(String dateString) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(IAPConstants.IAPDateFormat);
        LocalDateTime localDateTime = LocalDateTime.parse(dateString, formatter);
        // Same conversion as convertString2Date, but returns the Instant.
        return localDateTime.atZone(ZoneId.systemDefault()).toInstant();
    }

    /**
     * 获取当前系统语言代码
     * @param context 上下文
     * @return 语言代码
     */
    public static String getCurrentLanguageCode(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        LocaleList localeList = configuration.getLocales();
        // Only the first, preferred locale is used; a device set to English first gives "en".
        return localeList.get(0).getLanguage();
    }

    /**
     * 根据提供的 SKU 列表对商品结果列表进行排序
     *
     * @param skuList     商品 SKU 列表
     * @param productList 商品结果列表
     */
    public static void sortProductResults(List<IAPProduct> skuList, List<IAPProductResult> productList) {
        // 创建一个存储索引的映射
        Map<String, Integer> indexMap = new HashMap<>();
        for (int i = 0; i < skuList.size(); i++) {
            String productId = skuList.get(i).getProductId();
            if (productId != null && !productId.isEmpty()) {
                // If ids repeat, the later index wins. Null or empty ids get no entry.
                indexMap.put(productId, i);
            }
        }

        // 使用映射为 productList 进行排序
        productList.sort((o1, o2) -> {
            String productId1 = o1.getProductId();
            String productId2 = o2.getProductId();
            Integer index1 = indexMap.get(productId1);
            Integer index2 = indexMap.get(productId2);
            // Unmapped ids sort after all mapped ones, and List.sort is stable, so they keep their
            // relative order. For example, skuList [a, b, c] and results [c, x, a] become [a, c,
            // x].
            return Integer.valueOf(index1 != null ? index1 : Integer.MAX_VALUE).compareTo(
                    index2 != null ? index2 : Integer.MAX_VALUE
            );
        });
    }
}
