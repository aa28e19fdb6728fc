/*
 * Immutable enabled and checked state handed to Switch.setData in one piece.
 */
package ru.belnolor.design_system.components.switch_component

data class SwitchData(
    val isChecked: Boolean,
    val isEnabled: Boolean,
) {
    override fun toString(): String {
        return "SwitchData(isChecked=$isChecked, isEnabled=$isEnabled)"
    }
}
