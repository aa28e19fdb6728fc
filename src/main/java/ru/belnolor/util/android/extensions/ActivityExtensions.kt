package ru.belnolor.util.android.extensions

import android.app.Activity
import android.graphics.Color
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

/** Dark icons on both system bars when [light] (for light backgrounds), light icons otherwise. */
fun Activity.setLightBars(light: Boolean) {
    setLightStatusBars(light)
    setLightNavigationBars(light)
}

/** Lets the content draw under a transparent status bar (or gives the bar back its own space). */
fun setStatusBarTransparent(activity: Activity, transparent: Boolean) {
    if (transparent) activity.window.statusBarColor = Color.TRANSPARENT
    WindowCompat.setDecorFitsSystemWindows(activity.window, !transparent)
}

/** As [setStatusBarTransparent], for the navigation bar. */
fun setNavigationBarTransparent(activity: Activity, transparent: Boolean) {
    if (transparent) activity.window.navigationBarColor = Color.TRANSPARENT
    WindowCompat.setDecorFitsSystemWindows(activity.window, !transparent)
}

/**
 * Handles back presses with [callback] while [owner] is at least started; the callback is removed
 * when [owner] is destroyed.
 */
fun FragmentActivity.addBackPressedCallback(owner: LifecycleOwner, callback: () -> Unit): OnBackPressedCallback {
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = callback()
    }
    onBackPressedDispatcher.addCallback(owner, backCallback)
    return backCallback
}
