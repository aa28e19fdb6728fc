/*
 * Adapts a screens response to the shared ActionDtoMapper, which does the actual conversion.
 */
package ru.belnolor.screens.data.mapper

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.screens.data.dto.ScreenActionsResponse

internal class ScreensDtoMapper(
    private val actionMapper: ActionDtoMapper
) {

    fun toUiBlockAction(response: ScreenActionsResponse?): UiBlockAction? {
        // A null response still reaches the action mapper, as a null dto with an empty analytics
        // list. Missing analytics also become an empty list.
        return actionMapper.toUiBlockAction(
            dto = response?.action,
            analyticsEvents = response?.analyticsEventsWithParams.orEmpty()
        )
    }
}
