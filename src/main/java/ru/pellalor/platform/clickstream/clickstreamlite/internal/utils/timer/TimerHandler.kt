/*
 * Runs delayed actions on the given Looper's thread, keyed by the message id.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.utils.timer

import android.os.Handler
import android.os.Looper

internal class TimerHandler(looper: Looper) : Handler(looper), ITimerHandler {

    override fun schedule(id: Int, delayMillis: Long, action: () -> Unit) {
        // Removing first cancels a pending action with this id, so only the latest schedule runs.
        removeMessages(id)
        // The action travels in msg.obj, and handleMessage runs it.
        sendMessageDelayed(obtainMessage(id, Runnable { action() }), delayMillis)
    }

    override fun handleMessage(msg: android.os.Message) {
        (msg.obj as? Runnable)?.run()
    }
}
