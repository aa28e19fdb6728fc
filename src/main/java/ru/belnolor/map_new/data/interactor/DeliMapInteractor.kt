/*
 * Supplies map start coordinates: the profile's region point, loaded on the IO dispatcher, or the
 * user's device location.
 */
package ru.belnolor.map_new.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.util.data.LatLon

internal class DeliMapInteractor(
    private val profileRepo: ProfileRepo,
    private val userLocationInteractor: UserLocationInteractor,
) {

    /**
     * Refreshes the profile before reading its region, and yields null when the profile has no
     * region.
     */
    suspend fun getRegionLocation(): LatLon? = withContext(Dispatchers.IO) {
        profileRepo
            .refreshProfile()
            .region
            ?.let { region -> LatLon(region.lat, region.lon) }
    }

    /**
     * Prefers the last known fix and only asks for a new location when none exists.
     */
    suspend fun getCurrentLocation(): LatLon? {
        return userLocationInteractor.getLastLocation()?.latLon
            ?: userLocationInteractor.getLocation()
    }
}
