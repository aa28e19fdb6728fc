/*
 * Wraps one SduiButton as a serializable SduiModule, so a button can sit among other modules.
 */
package ru.belnolor.loyalty.domain.entity.sdui

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule

@Serializable
data class ButtonModule(
    val button: SduiButton,
) : SduiModule
