/*
 * Sealed hierarchy of control payloads; Toggle carries selected and enabled flags.
 */
package ru.belnolor.common.domain.entity.sdui.common

sealed class ControlData {
    data class Toggle(
        val isSelected: Boolean,
        val isEnabled: Boolean,
    ) : ControlData()
}
