/*
 * Shared string constants naming an AES cipher in CBC mode with PKCS5 padding, its salt, IV, key
 * and UTF-8 encoding.
 */
package com.selteza.testresultentry.constant;

public class Constant
{
    //Security
    public static final String SALT = "SALT_PLACEHOLDER";
    public static final String IV = "IV_PLACEHOLDER";
    public static final String ALGORITHM = "AES";
    public static final String CT = "AES/CBC/PKCS5Padding";
    public static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";
    public static final String ENCODING = "UTF-8";
}
