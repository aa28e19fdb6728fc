/*
 * Serializable switch state, with both flags false when absent.
 */
package ru.belnolor.core_entity.entity.deli_kit.components

import kotlinx.serialization.Serializable

@Serializable
data class Switcher(
    val isOn: Boolean = false,
    val isDisabled: Boolean = false
)
