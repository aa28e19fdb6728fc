/*
 * Contract for pushing email values in and observing them as a Flow of strings.
 */
package ru.belnolor.settings.domain.interactor.email

import kotlinx.coroutines.flow.Flow

interface EmailChangeInteractor {

    fun emitEmail(email: String)

    fun getEmailChanges(): Flow<String>
}
