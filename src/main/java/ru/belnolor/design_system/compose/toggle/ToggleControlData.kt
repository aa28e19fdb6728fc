/*
 * Holds the checked and enabled state that the toggle composables share as one value.
 */
package ru.belnolor.design_system.compose.toggle

data class ToggleControlData(
    val isChecked: Boolean = false,
    val isEnabled: Boolean = true
)
