/*
 * Contract for getting the user's current time as a LocalDateTime and in milliseconds.
 */
package ru.belnolor.settings.domain.interactor.profile

import java.time.LocalDateTime

interface GetUserTimeInteractor {

    fun getUserDateTime(): LocalDateTime

    fun getUserTimeMillis(): Long
}
