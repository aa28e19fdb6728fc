/*
 * Contract for loading the region list, optionally from cache, and for reading the profile's
 * region.
 */
package ru.belnolor.settings.domain.interactor.regions

import ru.belnolor.settings.domain.entity.Region

interface RegionsInteractor {

    suspend fun loadRegions(allowCache: Boolean): Result<List<Region>>

    suspend fun getCurrentRegion(): Region

}
