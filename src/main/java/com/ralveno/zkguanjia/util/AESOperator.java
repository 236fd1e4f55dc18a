package com.ralveno.zkguanjia.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request encoding shared with the server: AES/CBC/PKCS5Padding with a fixed key and IV,
 * the cipher text in Base64 without line breaks. Used for the uuid, versionCode and token
 * headers and for passwords.
 */
public class AESOperator {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "zkgj2016AppKey16".getBytes(UTF8);
    private static final byte[] IV = "zkgj2016AppIv016".getBytes(UTF8);

    private static AESOperator instance;

    private AESOperator() {
    }

    public static synchronized AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    /**
     * "" encrypts to one block of padding. Returns null for null.
     */
    public String encrypt(String plain) {
        if (plain == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses encrypt. Returns null for text that is not a cipher text of this key.
     */
    public String decrypt(String encrypted) {
        return decrypt(KEY, encrypted);
    }

    /** Decrypts with the given key and the shared IV; AESUtils uses it with the payment key. */
    static String decrypt(byte[] key, String encrypted) {
        if (encrypted == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
