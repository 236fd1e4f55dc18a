package com.ralveno.zkguanjia.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the payment payloads the server sends: AES/CBC/PKCS5Padding over Base64, with the
 * payment key and the same IV as AESOperator.
 */
public class AESUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "zkgjPayDataKey16".getBytes(UTF8);
    private static final byte[] IV = "zkgj2016AppIv016".getBytes(UTF8);

    private static AESUtils instance;

    private AESUtils() {
    }

    public static synchronized AESUtils getInstance() {
        if (instance == null) {
            instance = new AESUtils();
        }
        return instance;
    }

    /**
     * Returns null for text that is not a cipher text of this key, such as "null".
     */
    public String decrypt(String encrypted) {
        if (encrypted == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
