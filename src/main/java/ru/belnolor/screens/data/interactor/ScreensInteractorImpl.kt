/*
 * Fetches a screen's actions from ScreensApi and converts the response into a UiBlockAction with
 * ScreensDtoMapper. It returns whatever the mapper gives, which can be null.
 */
package ru.belnolor.screens.data.interactor

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.screens.data.api.ScreensApi
import ru.belnolor.screens.data.mapper.ScreensDtoMapper

internal class ScreensInteractorImpl(
    private val screensApi: ScreensApi,
    private val dtoMapper: ScreensDtoMapper
) : ScreensInteractor {

    override suspend fun getScreenAction(name: String, infoModuleId: String?): UiBlockAction? {
        // Errors from the API call are not caught here, so they propagate to the caller.
        val response = screensApi.fetchActions(name = name, infoModuleId = infoModuleId)

        return dtoMapper.toUiBlockAction(response)
    }
}
