package com.jaltavel.component_base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password digests, as com.fenlerio.utils.Utils.encryptToSHA makes them.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    /**
     * SHA-1 of the text as 40 lower-case hex digits.
     */
    public static String encryptToSHA(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
