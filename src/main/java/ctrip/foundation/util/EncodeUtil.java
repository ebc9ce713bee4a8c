/*
 * encrypt prepends a fresh random 16-byte IV to the cipher text, and decrypt reads the IV from the
 * first 16 bytes and decrypts the rest, so decrypt expects exactly the layout encrypt produces.
 * Both use the one static key and build a new Cipher per call.
 */
package ctrip.foundation.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The frame encryption of the socket protocol: AES/CBC with the app's key; the random 16-byte IV leads
 * the encrypted data.
 */
public class EncodeUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecretKeySpec KEY = new SecretKeySpec("comm-frame-key-1".getBytes(StandardCharsets.US_ASCII), "AES");

    public static byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[16];
        // A new IV per call makes the same data encrypt to different bytes each time. No separate
        // IV has to be passed along, because it leads the result.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
        // PKCS5 padding fills up to whole 16-byte blocks and always adds at least one byte, so 20
        // bytes become 32 and 16 bytes also become 32. With the IV, both results are 48 bytes.
        byte[] encrypted = cipher.doFinal(data);
        byte[] result = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Fewer than 16 bytes make the IvParameterSpec throw. A body that is not a whole number of
        // blocks, or has bad padding, makes doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }
}
