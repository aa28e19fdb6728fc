/*
 * Contract for a suspending call that changes the account email.
 */
package ru.belnolor.settings.domain.repo

interface EmailRepo {
    suspend fun changeEmail(email: String)
}
