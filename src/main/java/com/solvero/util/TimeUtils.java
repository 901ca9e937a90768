/*
 * Supplies the current wall-clock time in milliseconds since the epoch.
 */
package com.solvero.util;

public class TimeUtils {

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

}
