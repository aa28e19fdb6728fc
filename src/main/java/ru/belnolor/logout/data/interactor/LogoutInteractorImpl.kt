/*
 * Performs logout by calling the logout endpoint and discarding the returned BaseResponse. Errors
 * propagate to the caller.
 */
package ru.belnolor.logout.data.interactor

import ru.belnolor.logout.data.api.LogoutApi
import ru.belnolor.logout.domain.interactor.LogoutInteractor

class LogoutInteractorImpl(
    private val logoutApi: LogoutApi
) : LogoutInteractor {

    override suspend fun logout() {
        logoutApi.logout()
    }
}
