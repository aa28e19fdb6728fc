/*
 * Contract for deleting the profile, with a UiBlockAction or null as the result.
 */
package ru.belnolor.settings.domain.interactor.profile

import ru.belnolor.common.domain.entity.UiBlockAction

interface DeleteProfileInteractor {
    suspend fun deleteProfile(): UiBlockAction?
}
