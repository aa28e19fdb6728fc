/*
 * Exposes the user's position with its metadata; each getter may return null on its own.
 */
package ru.belnolor.network

import ru.belnolor.util.data.LatLon

interface UserLocationProvider {

    fun getTimestamp(): Long?

    fun getAccuracy(): Int?

    fun getLocation(): LatLon?

    fun isLocationMocked(): Boolean?
}
