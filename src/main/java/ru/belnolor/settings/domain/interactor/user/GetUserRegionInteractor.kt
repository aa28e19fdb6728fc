/*
 * Contract for the user's region id as a non-null string, read synchronously.
 */
package ru.belnolor.settings.domain.interactor.user

internal interface GetUserRegionInteractor {

    fun getUserRegionId(): String

}
