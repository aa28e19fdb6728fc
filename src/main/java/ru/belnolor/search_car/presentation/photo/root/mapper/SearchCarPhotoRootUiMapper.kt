/*
 * Turns domain data into UI state: the injected button mapper converts each action button block
 * into a Content state, and the error mapper converts any Throwable to a UiError.
 */
package ru.belnolor.search_car.presentation.photo.root.mapper

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.search_car.presentation.photo.root.data.SearchCarPhotoRootUiData

class SearchCarPhotoRootUiMapper(
    private val buttonUiMapper: ActionButtonUiBlockMapper,
    private val errorUiMapper: ErrorUiMapper
) {
    fun mapButtons(buttons: List<ActionButtonUiBlock>): SearchCarPhotoRootUiData.Content {
        // The buttons keep their input order.
        val buttonsUi = buttons.map { buttonUiMapper.mapWidget(it) }
        return SearchCarPhotoRootUiData.Content(buttonsUi)
    }

    fun mapError(error: Throwable): UiError = errorUiMapper.toUiError(error)
}
