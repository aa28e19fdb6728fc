/*
 * Contract for profile access: refreshing it from its source, observing it as a flow, fetching an
 * up-to-date copy, and reading the last known profile, its user data and a user name cached on the
 * device.
 */
package ru.belnolor.settings.domain.interactor.profile

import kotlinx.coroutines.flow.Flow
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData

interface GetProfileInteractor {

    suspend fun fetchProfile(): Profile

    fun isDenied(): Boolean

    fun observeProfile(): Flow<Profile>

    suspend fun getActualProfile(
        init: Boolean? = null
    ): Profile

    fun getUserName(): String

    fun getUserData(): UserData?

    fun getCachedUserData(): CachedUserData?

    fun getProfile(): Profile?
}
