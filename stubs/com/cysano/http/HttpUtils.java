package com.cysano.http;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

/**
 * Stand-in (com.cysano.http, not served): the login server's address (a server on this machine)
 * and the signing of its requests: MD5 of the sorted parameters "k=v&..." plus "key=" the key.
 */
public class HttpUtils {
    public static String BASE_URL = "http://localhost:8080/";

    public static String createNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String createSign(String key, SortedMap<String, Object> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
