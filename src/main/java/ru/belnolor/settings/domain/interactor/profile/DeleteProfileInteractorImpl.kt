/*
 * Deletes the profile through ProfileApi, then passes the response's actionStory to
 * ActionDtoMapper. The mapper's nullable UiBlockAction is returned as it is, so callers must
 * handle null.
 */
package ru.belnolor.settings.domain.interactor.profile

import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.settings.data.api.ProfileApi

class DeleteProfileInteractorImpl(
    private val api: ProfileApi,
    private val actionMapper: ActionDtoMapper
) : DeleteProfileInteractor {

    override suspend fun deleteProfile(): UiBlockAction? {
        return actionMapper.toUiBlockAction(api.deleteProfile().actionStory)
    }
}
