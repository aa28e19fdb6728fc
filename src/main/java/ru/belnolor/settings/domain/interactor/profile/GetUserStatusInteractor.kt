package ru.belnolor.settings.domain.interactor.profile

import ru.belnolor.settings.domain.entity.UserStatus

interface GetUserStatusInteractor {

    /**
     * Synchronous, unlike getUserStatus, which may suspend.
     */
    fun isUserActive(): Boolean

    /**
     * Where the user stands: signed out, or what the profile's status asks of them.
     */
    suspend fun getUserStatus(): UserStatus
}
