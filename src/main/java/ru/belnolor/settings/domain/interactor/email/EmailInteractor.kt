/*
 * Contract for a suspending request to change the user's email.
 */
package ru.belnolor.settings.domain.interactor.email

interface EmailInteractor {

    suspend fun changeEmail(email: String)
}
