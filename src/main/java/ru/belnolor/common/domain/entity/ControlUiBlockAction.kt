/*
 * Models what a control can emit: a tap carrying a block action and an optional serialized
 * payload, or a switch named by an action id with optional analytics.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core.navigation.SerializedField

sealed class ControlUiBlockAction {

    data class Tap(
        val action: UiBlockAction,
        val additionalPayload: SerializedField? = null
    ) : ControlUiBlockAction()

    data class Switch(
        val actionId: String,
        val eventsData: AnalyticsData?
    ) : ControlUiBlockAction()
}
