/*
 * Loads regions through RegionsRepo as a Result, so repo exceptions become failures, and reads the
 * profile's region.
 */
package ru.belnolor.settings.domain.interactor.regions

import ru.belnolor.settings.domain.entity.Region
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.repo.RegionsRepo

internal class RegionsInteractorImpl(
    private val regionsRepo: RegionsRepo,
    private val getProfileInteractor: GetProfileInteractor
) : RegionsInteractor {

    override suspend fun loadRegions(allowCache: Boolean): Result<List<Region>> =
        runCatching { regionsRepo.loadRegions(allowCache) }

    /**
     * Throws IllegalArgumentException when the fetched profile has no region; no default id
     * applies here.
     */
    override suspend fun getCurrentRegion(): Region =
        requireNotNull(getProfileInteractor.fetchProfile().region)

}
