/*
 * Restores the profile through the API, then reloads it with getActualProfile, so the repository
 * and the cached user name reflect the restored state. If the API call throws, the reload does not
 * happen.
 */
package ru.belnolor.settings.domain.interactor.profile

import ru.belnolor.settings.data.api.ProfileApi

internal class RestoreProfileInteractorImpl(
    private val api: ProfileApi,
    private val getProfileInteractor: GetProfileInteractor
) : RestoreProfileInteractor {

    override suspend fun restoreProfile() {
        api.restoreProfile()
        getProfileInteractor.getActualProfile()
    }
}
