/*
 * Lifecycle plugin that sets the window's screen brightness and stores the value. On resume it
 * reapplies a stored non-default value, and on stop it restores the default.
 */
package ru.belnolor.util.android.plugins

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class BrightnessScreenPlugin(private val activity: () -> FragmentActivity) :
    ScreenPlugin {

    // -1 means the window follows the user's preferred brightness
    private var savedBrightness: Float = -1.0f

    fun setMaxBrightness() = setBrightness(1.0f)

    fun resetBrightness() = setBrightness(-1.0f)

    fun setBrightness(screenBrightness: Float) {
        savedBrightness = screenBrightness
        // The activity provider is called on each set, so the window of the current activity is
        // changed.
        val window = activity().window
        val attributes = activity().window.attributes
        attributes.screenBrightness = screenBrightness
        window.attributes = attributes
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (savedBrightness == -1.0f) return
        setBrightness(savedBrightness)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // resetBrightness also stores -1, so an onResume after this stop leaves the brightness at
        // the default.
        resetBrightness()
    }
}
