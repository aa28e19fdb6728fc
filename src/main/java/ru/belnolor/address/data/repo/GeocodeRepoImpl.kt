/*
 * Converts between coordinates and addresses through the geocode API. The reverse lookup maps the
 * response to an address, and the forward lookup maps the returned coordinates to a LatLon.
 */
package ru.belnolor.address.data.repo

import ru.belnolor.address.data.api.GeocodeApi
import ru.belnolor.address.data.mapper.AddressEntityMapper
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.repo.GeocodeRepo
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.util.data.LatLon

internal class GeocodeRepoImpl(
    private val api: GeocodeApi,
    private val addressMapper: AddressEntityMapper,
    private val coordinatesDtoMapper: CoordinatesDtoMapper
) : GeocodeRepo {

    override suspend fun reverseGeocode(latLon: LatLon): Address {
        // Lat and lon are sent in their decimal string form, and the requested point is handed to
        // the mapper as the fallback location.
        val response = api.getAddress(lat = latLon.lat.toString(), lon = latLon.lon.toString())
        return addressMapper.mapAddressResponse(response, latLon)
    }

    override suspend fun geocode(address: String): LatLon {
        val coordinates = api.getCoordinates(address)
        return coordinatesDtoMapper.toLatLon(coordinates.coordinates)
    }
}
