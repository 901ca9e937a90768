/*
 * Receives the single timeout that CountdownTimer posts unless cancelled.
 */
package com.solvero.cache;

public interface OnCountdownListener {

    void onTimeout();
}
