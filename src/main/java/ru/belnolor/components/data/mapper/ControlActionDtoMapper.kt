package ru.belnolor.components.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.data.dto.delikit_optimized.ControlActionDto
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.ToggleType
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId

/**
 * Turns a control action DTO into a UI action; only Tap and Toggle are handled, every other
 * subtype maps to null.
 */
internal class ControlActionDtoMapper(
    private val actionMapper: ActionDtoMapper,
    private val analyticsMapper: AnalyticsEventsMapper,
) {
    fun map(dto: ControlActionDto, isToggled: Boolean): ControlUiBlockAction? =
        when (dto) {
            is ControlActionDto.Tap -> {
                // A Tap whose inner action cannot be mapped drops the whole control action,
                // returning null from map.
                val action = actionMapper.toUiBlockAction(dto.action) ?: run {
                    return@map null
                }
                ControlUiBlockAction.Tap(action)
            }

            is ControlActionDto.Toggle -> {
                // A missing action still yields a Toggle, with an empty analytics list.
                val analyticsEvents = analyticsMapper.toData(
                    analyticsEventsWithParams = dto.action?.analyticsEventsWithParams.orEmpty(),
                )
                // If no SwitchActionId matches, actionId is null; "MY_ACTION", "myaction" and
                // "My_Action" all match each other.
                ControlUiBlockAction.Toggle(
                    type = dto.type.toToggleType(),
                    // action ids are compared ignoring underscores and case
                    actionId = SwitchActionId.values().firstOrNull { actionId ->
                        actionId.name.replace("_", "").equals(dto.action?.actionId?.replace("_", ""), ignoreCase = true)
                    },
                    analyticsEvents = analyticsEvents,
                    isToggled = isToggled,
                )
            }

            else -> null
        }

    /**
     * Matching is case-sensitive; null and unknown strings fall back to Switch.
     */
    private fun String?.toToggleType(): ToggleType {
        return when (this) {
            "checkbox" -> ToggleType.Checkbox
            "switch" -> ToggleType.Switch
            "radioButton" -> ToggleType.RadioButton
            else -> ToggleType.Switch
        }
    }
}
