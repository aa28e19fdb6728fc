package ru.belnolor.settings.domain.repo

interface RegionsRepo {
    /**
     * allowCache false forces a fresh load of the regions.
     */
    suspend fun loadRegions(allowCache: Boolean)

    /**
     * Returns null when the region is not found.
     */
    suspend fun getRegion(regionId: String): Any?
}
