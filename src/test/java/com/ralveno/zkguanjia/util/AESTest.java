/*
 * Checks both directions of AES-CBC with PKCS5 padding and Base64: AESOperator's output must
 * decrypt with the header key, and AESUtils must decrypt text encrypted with the payment key.
 */
package com.ralveno.zkguanjia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The encodings the server shares: headers and passwords one way, payment payloads the other. */
public class AESTest {

    /**
     * Each key and the IV are 16 UTF-8 bytes, which gives AES-128 and the 16-byte IV that CBC
     * needs.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("zkgj2016AppIv016".getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    @Test
    public void headersDecryptWithTheSharedKeyAndPayloadsFromTheServerDecrypt() throws Exception {
        // With PKCS5, the empty string still encrypts to one full 16-byte block, so it round-trips
        // like any other text.
        for (String plain : new String[]{"", "令牌-token"}) {
            String sent = AESOperator.getInstance().encrypt(plain);
            byte[] raw = cipher(Cipher.DECRYPT_MODE, "zkgj2016AppKey16").doFinal(Base64.getDecoder().decode(sent));
            assertEquals(plain, new String(raw, StandardCharsets.UTF_8));
        }
        String payload = Base64.getEncoder().encodeToString(
                cipher(Cipher.ENCRYPT_MODE, "zkgjPayDataKey16").doFinal("tn=123".getBytes(StandardCharsets.UTF_8)));
        assertEquals("tn=123", AESUtils.getInstance().decrypt(payload));
        // The literal text "null" gives null instead of throwing.
        assertNull(AESUtils.getInstance().decrypt("null"));
    }
}
