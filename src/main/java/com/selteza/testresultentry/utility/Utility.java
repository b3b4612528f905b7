package com.selteza.testresultentry.utility;

import com.selteza.testresultentry.constant.Constant;

import java.security.MessageDigest;

public class Utility {

    /**
     * The value's MD5 as lower-case hex text, or null when it can't be computed.
     */
    public static String encryptUsingMD5(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(value.getBytes(Constant.ENCODING));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
