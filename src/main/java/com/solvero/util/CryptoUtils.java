/*
 * Turns bytes into lowercase hex, computes MD5 and SHA-1 digests of UTF-8 text as that hex, and
 * decrypts hex-encoded DES ciphertext. The digest methods swallow errors and return null, while
 * decryptDes lets exceptions reach the caller.
 */
package com.solvero.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密相关的一些工具类
 * 
 */
public class CryptoUtils {

    private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

    public static String decryptDes(String data, String key) throws Exception {
        // Input must be hex text; the key and the decrypted bytes both use the platform default
        // charset.
        byte[] dealData = HexUtils.toBytes(data);

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
        // ECB with PKCS5 padding; a wrong key or bad padding makes doFinal throw.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] result = cipher.doFinal(dealData);
        return new String(result);
    }

    /**
     * 返回MD5
     * 
     * @param src
     *            -- 原始字符串
     */
    public static String md5(String src) {
        String reStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null src fails here, and the catch makes the method return null.
            md.update(src.getBytes("UTF-8"));
            reStr = toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reStr;
    }

    /**
     * 返回SHA1
     * 
     * @param src
     *            -- 原始字符串
     */
    public static String sha1(String src) {
        String reStr = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(src.getBytes("UTF-8"));
            reStr = toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reStr;
    }

    public static String toHex(byte[] data) {
        String cs = null;
        if (data != null) {
            int len = data.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                byte b = data[i];
                // The mask after the signed shift keeps just the high nibble: byte 0xAB (-85)
                // gives h 10 and l 11, appended as "ab".
                int h = b >> 4 & 0xf;
                int l = b & 0xf;
                sb.append(h > 9 ? (char) (h - 10 + 'a') : (char) (h + '0')).append(
                        l > 9 ? (char) (l - 10 + 'a') : (char) (l + '0'));
            }

            cs = sb.toString();
        }

        return cs;
    }
}
