/*
 * Turns a view's key events into a back-press callback that fires when the back key is released.
 */
package sid.sdk.ui.utils.extensions

import android.view.KeyEvent
import android.view.View

fun View.setOnBackPressListener(listener: () -> Unit) {
    setOnKeyListener { _: View, keyCode: Int, event: KeyEvent? ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            // Only ACTION_UP is consumed, and its matching ACTION_DOWN returns false.
            if (event.action == KeyEvent.ACTION_UP) {
                listener()
                return@setOnKeyListener true
            }
        }
        return@setOnKeyListener false
    }
}
