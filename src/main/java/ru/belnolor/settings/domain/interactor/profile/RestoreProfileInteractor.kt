/*
 * Contract for a suspending request that restores the profile.
 */
package ru.belnolor.settings.domain.interactor.profile

interface RestoreProfileInteractor {

    suspend fun restoreProfile()
}
