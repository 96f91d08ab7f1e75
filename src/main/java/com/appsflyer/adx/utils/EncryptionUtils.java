package com.appsflyer.adx.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for the request bodies: encrypt gives Base64 text, decrypt takes that text back to the
 * plain bytes. The key comes from the system property adx.key.
 */
public class EncryptionUtils {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public EncryptionUtils() {
        byte[] bytes = System.getProperty("adx.key", "0123456789abcdef").getBytes(StandardCharsets.UTF_8);
        key = new SecretKeySpec(bytes, 0, 16, "AES");
        iv = new IvParameterSpec(bytes, 0, 16);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, iv);
        return cipher;
    }

    public String encrypt(String text) throws Exception {
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    public byte[] decrypt(String text) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
    }
}
