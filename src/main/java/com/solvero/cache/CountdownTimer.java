/*
 * Posts a single timeout on a Handler of the calling thread and calls the listener when it fires,
 * unless cancel was called first. The delay is the smallest positive remaining time among the
 * given orders, at most 600000 ms.
 */
package com.solvero.cache;

import android.os.Handler;

import com.solvero.model.net.OrderModel;

import java.util.List;

public class CountdownTimer {

    private boolean cancelled;

    public CountdownTimer(List<OrderModel> orderModels, final OnCountdownListener listener) {
        cancelled = false;
        // 600000 ms, ten minutes, is used when no order has a positive remaining time; remaining
        // times 0, 90000 and 300000 give 90000.
        long duration = 600000;
        // fire at the earliest positive remaining time, at most after the default delay
        for (OrderModel orderModel : orderModels) {
            duration = orderModel.getRemaining_time() > 0 ? Math.min(orderModel.getRemaining_time(), duration) : duration;
        }
        scheduleTimeout(duration, listener);
    }

    private void scheduleTimeout(long delay, final OnCountdownListener listener) {
        // From the constructor the delay is always positive, since it starts at 600000 and only
        // shrinks to positive values.
        if (delay > 0) {
            // new Handler() binds to the current thread's Looper, so the constructor must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        listener.onTimeout();
                    }
                }
            }, delay);
        }
    }

    public void cancel() {
        // The posted Runnable is not removed; it still runs at its time but sees the flag and
        // skips the listener.
        cancelled = true;
    }
}
