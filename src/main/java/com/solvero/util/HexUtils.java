package com.solvero.util;

/**
 * Decodes the hex text that CryptoUtils.toHex writes.
 */
public class HexUtils {

    public static byte[] toBytes(String hex) {
        int len = hex.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            int h = Character.digit(hex.charAt(2 * i), 16);
            int l = Character.digit(hex.charAt(2 * i + 1), 16);
            data[i] = (byte) (h << 4 | l);
        }
        return data;
    }
}
