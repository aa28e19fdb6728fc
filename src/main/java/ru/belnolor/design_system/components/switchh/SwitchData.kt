/*
 * Checked and enabled state that Switch.setData applies to the widget.
 */
package ru.belnolor.design_system.components.switchh

data class SwitchData(
    val checked: Boolean,
    val enabled: Boolean,
)
