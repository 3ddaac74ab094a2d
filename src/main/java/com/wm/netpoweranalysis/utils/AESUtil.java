/*
 * Encrypts and decrypts strings with AES. The key is built by joining a fixed string with a string
 * resource read through the app context. encrypt returns Base64 text that decrypt turns back into
 * the plain string. Both methods build the key and the cipher the same way, so any change to one
 * must be made to the other.
 */
package com.wm.netpoweranalysis.utils;

import android.util.Base64;

import com.wm.netpoweranalysis.R;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import o5.AppRuntime;

public class AESUtil {

    public static String decrypt(final String data) throws Exception {
        // 密钥前半段写在代码中，后半段来自资源文件
        String key1 = "YOUR_AES_KEY_16B";
        String key2 = AppRuntime.getInstance().getContext().getString(R.string.aes_key_2);
        String key = key1 + key2;
        // The joined key must come to 16, 24 or 32 bytes, or cipher.init throws. getBytes uses the
        // platform default charset.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] original = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(original);
    }

    public static String encrypt(final String data) throws Exception {
        String key1 = "YOUR_AES_KEY_16B";
        String key2 = AppRuntime.getInstance().getContext().getString(R.string.aes_key_2);
        String key = key1 + key2;
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encrypted = cipher.doFinal(data.getBytes());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
