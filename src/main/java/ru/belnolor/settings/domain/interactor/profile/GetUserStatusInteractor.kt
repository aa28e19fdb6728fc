package ru.belnolor.settings.domain.interactor.profile

import ru.belnolor.settings.domain.entity.ProfileStatus

interface GetUserStatusInteractor {

    /**
     * Synchronous, unlike getUserStatus, which may suspend.
     */
    fun isUserActive(): Boolean

    /**
     * Null means the status could not be determined.
     */
    suspend fun getUserStatus(): ProfileStatus?
}
