/*
 * Keeps the dark-mode flag in memory without touching any window, for previews and inspection
 * tools.
 */
package ru.belnolor.deli_compose.ui.status_bar

internal class StatusBarStyleHelperStateInspectionModeImpl : StatusBarStyleHelperState {

    private var darkMode: Boolean = false

    override fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    override fun reset() {
        setDarkMode(false)
    }
}
