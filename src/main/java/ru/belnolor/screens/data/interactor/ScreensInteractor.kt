/*
 * Contract for getting a screen's UI action by name, with an optional module id.
 */
package ru.belnolor.screens.data.interactor

import ru.belnolor.common.domain.entity.UiBlockAction

interface ScreensInteractor {

    suspend fun getScreenAction(name: String, infoModuleId: String? = null): UiBlockAction?
}
