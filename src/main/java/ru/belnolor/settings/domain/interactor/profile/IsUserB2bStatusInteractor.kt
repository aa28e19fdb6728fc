/*
 * Contract that answers whether the current user is a B2B user.
 */
package ru.belnolor.settings.domain.interactor.profile

interface IsUserB2bStatusInteractor {

    fun isUserB2b(): Boolean
}
