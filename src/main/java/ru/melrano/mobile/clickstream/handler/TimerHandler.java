/*
 * Runs a task once, a fixed delay after the latest restart, by posting message code 0 to the
 * handler's Looper thread.
 */
package ru.melrano.mobile.clickstream.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TimerHandler extends Handler implements ITimerHandler {
    private final Runnable task;
    private final long delayMillis;

    public TimerHandler(Looper looper, Runnable task, long delayMillis) {
        super(looper);
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void restart() {
        // Dropping any pending code-0 message first means repeated restarts push the run back
        // rather than queue several runs.
        removeMessages(0);
        sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            task.run();
        } else {
            super.handleMessage(msg);
        }
    }
}
