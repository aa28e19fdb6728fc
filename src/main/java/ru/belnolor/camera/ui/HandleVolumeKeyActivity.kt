/*
 * Base activity that turns volume up and volume down presses into local broadcasts with fixed
 * action strings. It reports those presses as handled, so the parent's default handling is skipped
 * for these two keys, and every other key goes to the superclass.
 */
package ru.belnolor.camera.ui

import android.content.Intent
import android.view.KeyEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ru.belnolor.belnolor_core.ui.DeliHostActivity

abstract class HandleVolumeKeyActivity : DeliHostActivity() {

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val key = when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> VOLUME_UP_KEY_PRESSED_INTENT_ACTION
            KeyEvent.KEYCODE_VOLUME_DOWN -> VOLUME_DOWN_KEY_PRESSED_INTENT_ACTION
            else -> return super.onKeyDown(keyCode, event)
        }

        broadcastManager.sendBroadcast(Intent(key))
        return true
    }

    /**
     * Created on the first volume press and reused afterwards.
     */
    private val broadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    companion object {
        private const val VOLUME_UP_KEY_PRESSED_INTENT_ACTION = "com.carsharing.ACTION_VOLUME_UP"
        private const val VOLUME_DOWN_KEY_PRESSED_INTENT_ACTION = "com.carsharing.ACTION_VOLUME_DOWN"
    }
}
