package com.selteza.testresultentry.utility;

import android.util.Base64;

import com.selteza.testresultentry.constant.Constant;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with Constant's settings: the key is PBKDF2 of SECRET_KEY with SALT, the cipher CT, the IV
 * Constant.IV, and the result Base64 text.
 */
public class AESBase64Wrapper {

    private static final int ITERATIONS = 1000;
    private static final int KEY_BITS = 128;
    private static final int BLOCK_SIZE = 16;

    /**
     * Returns null when the value can't be encrypted, for example a null value.
     */
    public String encrypt(String value) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] key = factory.generateSecret(new PBEKeySpec(Constant.SECRET_KEY.toCharArray(),
                    Constant.SALT.getBytes(Constant.ENCODING), ITERATIONS, KEY_BITS)).getEncoded();
            // Constant.IV is shorter than the 16 bytes CBC takes: it is padded with zero bytes.
            byte[] iv = Arrays.copyOf(Constant.IV.getBytes(Constant.ENCODING), BLOCK_SIZE);

            Cipher cipher = Cipher.getInstance(Constant.CT);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, Constant.ALGORITHM),
                    new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(value.getBytes(Constant.ENCODING)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
