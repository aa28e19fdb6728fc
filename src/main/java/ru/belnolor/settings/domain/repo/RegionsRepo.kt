package ru.belnolor.settings.domain.repo

import ru.belnolor.settings.domain.entity.Region

interface RegionsRepo {
    /**
     * allowCache false forces a fresh load of the regions.
     */
    suspend fun loadRegions(allowCache: Boolean): List<Region>

    /**
     * Switches the user to the region with this id.
     */
    suspend fun getRegion(regionId: String)
}
