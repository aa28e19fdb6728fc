/*
 * Contract for switching the status bar between dark and light styles.
 */
package ru.belnolor.deli_compose.ui.status_bar

interface StatusBarStyleHelperState {
    fun setDarkMode(darkMode: Boolean)

    fun reset()
}
