/*
 * Contract that exposes region identifier changes as a Flow of strings.
 */
package ru.belnolor.settings.domain.interactor.profile

import kotlinx.coroutines.flow.Flow

interface ChangeRegionObserver {
    fun getRegionChanges(): Flow<String>
}
