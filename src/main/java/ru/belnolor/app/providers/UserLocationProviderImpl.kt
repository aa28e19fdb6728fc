package ru.belnolor.app.providers

import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.network.UserLocationProvider
import ru.belnolor.util.data.LatLon

/** The network headers' view of the last known location (null until one is known). */
class UserLocationProviderImpl(
    private val userLocationInteractor: UserLocationInteractor,
) : UserLocationProvider {

    override fun getTimestamp(): Long? = userLocationInteractor.getLastLocation()?.timestamp

    override fun getAccuracy(): Int? = userLocationInteractor.getLastLocation()?.accuracy

    override fun getLocation(): LatLon? = userLocationInteractor.getLastLocation()?.latLon

    override fun isLocationMocked(): Boolean? = userLocationInteractor.getLastMockProvider()
}
