/*
 * Describes what a user did to a control: a Tap with optional action, SDUI action and payload, or
 * a Toggle with its kind, state and optional analytics.
 */
package ru.belnolor.common.domain.entity.sdui

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId

sealed class ControlUiBlockAction {
    /**
     * Every field defaults to null, so a Tap may carry no action.
     */
    data class Tap(
        val action: UiBlockAction? = null,
        val sduiAction: SduiAction? = null,
        val additionalPayload: SerializedField? = null,
    ) : ControlUiBlockAction()

    /**
     * isToggled has no default, so each Toggle must state it.
     */
    data class Toggle(
        val type: ToggleType,
        val actionId: SwitchActionId? = null,
        val eventsData: AnalyticsData? = null,
        val isToggled: Boolean,
    ) : ControlUiBlockAction()
}
