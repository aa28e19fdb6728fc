/*
 * Serializable radio-button state whose two flags both default to false.
 */
package ru.belnolor.core_entity.entity.deli_kit.components

import kotlinx.serialization.Serializable

@Serializable
data class RadioButton(
    val isSelected: Boolean = false,
    val isDisabled: Boolean = false,
)
