/*
 * Reads the profile through ProfileRepo and stores the user's name in SharedPreferences, so that
 * name can be read while no profile is loaded. getActualProfile is the only method that writes
 * this cache, so getCachedUserData returns null until getActualProfile has succeeded at least once
 * on this storage. The synchronous getters all go through repo.getProfile(), so they show whatever
 * the repository last held.
 */
package ru.belnolor.settings.domain.interactor.profile

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.util.extensions.orFalse

class GetProfileInteractorImpl(
    private val repo: ProfileRepo,
    private val userDataPreferences: SharedPreferences
) : GetProfileInteractor {

    private fun cacheUsername(userData: UserData) {
        // With default arguments, edit applies the change asynchronously, so the value may not be
        // written to disk yet when this method returns.
        userDataPreferences.edit {
            putString(KEY_CACHED_USERNAME, userData.name)
        }
    }

    override suspend fun fetchProfile(): Profile {
        return repo.refreshProfile()
    }

    /**
     * Returns false when the status is anything else and also when no profile or user data is
     * loaded.
     */
    override fun isDenied(): Boolean {
        return getUserData()?.status == ProfileStatus.DENY
    }

    override fun observeProfile(): Flow<Profile> = repo.observeProfile().filterNotNull()

    override suspend fun getActualProfile(
        init: Boolean?
    ): Profile = repo.getActualProfile(init).apply {
        // Requires profileData; a profile without it makes this call throw instead of returning.
        cacheUsername(profileData!!)
    }

    override fun getUserName(): String {
        // Returns an empty string for B2B users, and also when the profile, its data, its settings
        // or autoHoldValue is missing.
        val autoHoldValue = if (getUserData()?.isB2b.orFalse()) {
            ""
        } else {
            getProfile()?.profileData?.settings?.autoHoldValue ?: ""
        }
        return autoHoldValue
    }

    override fun getUserData(): UserData? {
        return getProfile()?.profileData
    }

    override fun getCachedUserData(): CachedUserData? {
        // A missing key returns null, so no CachedUserData is built.
        val userName = userDataPreferences.getString(KEY_CACHED_USERNAME, null) ?: return null
        return CachedUserData(userName)
    }

    override fun getProfile(): Profile? {
        return repo.getProfile()
    }

    private companion object {
        private const val KEY_CACHED_USERNAME = "KEY_CACHED_USERNAME"
    }
}
