/*
 * Profile contract: a nullable snapshot, a nullable Flow, and suspending calls that return a
 * non-null Profile.
 */
package ru.belnolor.settings.domain.repo

import kotlinx.coroutines.flow.Flow
import ru.belnolor.settings.domain.entity.Profile

interface ProfileRepo {

    fun getProfile(): Profile?

    fun observeProfile(): Flow<Profile?>

    suspend fun getActualProfile(init: Boolean? = null): Profile

    suspend fun refreshProfile(): Profile
}
