package ru.belnolor.util.android.extensions

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

fun FragmentActivity.addConditionalBackPressCallback(
    lifecycleOwner: LifecycleOwner,
    enabled: () -> Boolean
) {
    // The callback is tied to lifecycleOwner and is removed when that owner is destroyed.
    onBackPressedDispatcher.addCallback(
        lifecycleOwner,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // enabled() is checked on every back press. When it returns false, the callback
                // turns itself off for good and sends the press on, so the next handler or the
                // default back action runs.
                isEnabled = enabled()
                if (!isEnabled) {
                    onBackPressed()
                }
            }
        }
    )
}

val Activity.isLightStatusBars: Boolean
    get() = WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars

fun Activity.setLightStatusBars(lightStatusBars: Boolean) {
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBars
}

fun Activity.setLightNavigationBars(lightNavigationBars: Boolean) {
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = lightNavigationBars
}
