/*
 * Wraps a SduiButton so it can be used as a SduiModule.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.Serializable

@Serializable
data class SduiButtonModule(
    val sduiButton: SduiButton
) : SduiModule
