/*
 * Applies a dark or light status-bar style to the activity through edge-to-edge setup, with a
 * transparent scrim in both modes. setDarkMode stores the flag and reapplies the matching cached
 * style, and reset is setDarkMode(false).
 */
package ru.belnolor.deli_compose.ui.status_bar

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.ColorInt

internal class StatusBarStyleHelperStateImpl(
    private val activity: ComponentActivity,
    @ColorInt private val transparentColorArgb: Int,
) : StatusBarStyleHelperState {

    private var darkMode: Boolean = false

    /**
     * Built on first use and then reused. NONE skips locking, so only single-thread access is
     * covered.
     */
    private val darkStyle: SystemBarStyle by lazy(LazyThreadSafetyMode.NONE) {
        SystemBarStyle.auto(
            lightScrim = transparentColorArgb,
            darkScrim = transparentColorArgb,
            detectDarkMode = { true },
        )
    }

    private val lightStyle: SystemBarStyle by lazy(LazyThreadSafetyMode.NONE) {
        SystemBarStyle.auto(
            lightScrim = transparentColorArgb,
            darkScrim = transparentColorArgb,
            detectDarkMode = { false },
        )
    }

    private fun applyStyle(isDarkMode: Boolean) {
        val style = if (isDarkMode) {
            darkStyle
        } else {
            lightStyle
        }

        // Each call runs enableEdgeToEdge again with only the status bar style given, so the
        // navigation bar keeps the library default.
        activity.enableEdgeToEdge(statusBarStyle = style)
    }

    override fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
        applyStyle(isDarkMode = darkMode)
    }

    override fun reset() {
        setDarkMode(false)
    }
}
