/*
 * Describes what a switch toggle triggers: an identifier plus one optional analytics event.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_entity.serializer.action.SwitchActionDeserializer

/**
 * Holds a single event, unlike the list in SduiAction.
 */
@Serializable(SwitchActionDeserializer::class)
data class SduiSwitchAction(
    val actionId: SwitchActionId,
    val analyticsEvent: AnalyticsEvent?
)
