/*
 * Suspending domain contract that the logout view model runs on the default dispatcher.
 */
package ru.belnolor.logout.domain.interactor

interface LogoutInteractor {

    suspend fun logout()
}
