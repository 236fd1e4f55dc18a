package com.ralveno.zkguanjia.util;

import java.nio.charset.Charset;

/**
 * Decrypts the payment payloads the server sends: AES/CBC/PKCS5Padding over Base64, with the
 * payment key and the same IV as AESOperator.
 */
public class AESUtils {

    private static final byte[] KEY = "zkgjPayDataKey16".getBytes(Charset.forName("UTF-8"));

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
        return AESOperator.decrypt(KEY, encrypted);
    }
}
