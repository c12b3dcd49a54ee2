/*
 * Encrypts and decrypts short strings with a key derived from a key string. encode and decode must
 * be given the same key string. decode takes the IV from the first 16 bytes of the decoded Base64
 * and decrypts the remaining bytes. Any failure in either direction is printed and turned into an
 * empty string instead of being thrown.
 */
package com.qualatec.twschool.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存敏感字段（如密码）时使用的对称加密。
 * 密钥由 key 字符串经 SHA-256 得到（AES-128 取前 16 字节），AES/CBC/PKCS5Padding，
 * 每次加密随机生成 16 字节 IV 放在密文前面，整体再做 Base64（NO_WRAP）。
 * decode 是 encode 的逆过程；密文不合法或密钥不对时返回空串。
 */
public class CyptoUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * The IV is random on every call, so the same text encodes differently each time; compare
     * values by decoding them. A null input returns "", while "" still encrypts to one full
     * padding block.
     */
    public static String encode(String key, String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(UTF8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decode(String key, String data) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            // With 16 bytes or fewer there is no ciphertext after the IV. Malformed Base64 or bad
            // padding throws and is caught below.
            if (in.length <= IV_LENGTH) {
                return "";
            }
            byte[] iv = Arrays.copyOfRange(in, 0, IV_LENGTH);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, buildKey(key), new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null key is hashed as if it were an empty string.
     */
    private static SecretKeySpec buildKey(String key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest((key == null ? "" : key).getBytes(UTF8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}
