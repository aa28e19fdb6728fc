/*
 * Chooses the region for listings by combining the cached filter regions from FilterRepository
 * with the profile's region code. It falls back to a fixed default region whose name comes from a
 * string resource.
 */
package ru.belnolor.rents_long.domain.interactor

import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.data.repository.filter.FilterRepository
import ru.belnolor.rents_long_api.domain.entity.filter.Region
import ru.belnolor.rents_long_api.domain.interactor.RegionInteractor
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.domain.ResourceManager

internal class RegionInteractorImpl(
    private val filterRepository: FilterRepository,
    private val profileInteractor: GetProfileInteractor,
    private val resourceManager: ResourceManager,
) : RegionInteractor {

    // Prefers the profile's region, then the first cached region, then the default one.
    override fun getRegion(): Region {
        // Only cached filters are read, so no loading happens here; with no cache every path
        // returns the default region.
        val regionDetails = filterRepository
            .getCachedFilters()
            ?.regionDetails
        val firstRegion = regionDetails?.firstOrNull()?.region
        val profileRegionCode = profileInteractor.getProfile()?.region?.code

        if (profileRegionCode.isNullOrEmpty()) {
            return firstRegion ?: getDefaultRegion()
        }
        if (regionDetails.isNullOrEmpty()) {
            return getDefaultRegion()
        }

        // Example: profile code "spb" with cached regions [msk, spb] gives spb, while "kzn",
        // absent from that list, gives msk, the first entry.
        return regionDetails.find { it.region.code == profileRegionCode }?.region
            ?: firstRegion
            ?: getDefaultRegion()
    }

    /**
     * A new Region is built on each call, with its name read from resources at that time.
     */
    override fun getDefaultRegion(): Region {
        return Region(DEFAULT_REGION_CODE, resourceManager.getString(R.string.E))
    }

    companion object {
        private const val DEFAULT_REGION_CODE = "msk"
    }
}
