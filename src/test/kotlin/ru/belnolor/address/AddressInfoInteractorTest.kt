/*
 * Checks AddressInfoInteractorImpl over GeocodeRepoImpl against a hand-written GeocodeApi that
 * knows one address and one point and records each query. A lookup by text returns the point, or
 * LatLon.zero when the answer has none. A lookup by point returns an address built from the
 * answer's parts, and keeps the asked point when the answer has no coordinates. The recorded
 * queries show each point sent as two strings, joined here with a comma.
 */
package ru.belnolor.address

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.address.data.api.GeocodeApi
import ru.belnolor.address.data.dto.GetAddressResponseDto
import ru.belnolor.address.data.dto.GetCoordinatesResponseDto
import ru.belnolor.address.data.interactor.AddressInfoInteractorImpl
import ru.belnolor.address.data.mapper.AddressEntityMapper
import ru.belnolor.address.data.repo.GeocodeRepoImpl
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.util.data.LatLon

class AddressInfoInteractorTest {

    /** The geocoding server: knows one address and its point. */
    private val api = object : GeocodeApi {
        val asked = mutableListOf<String>()

        // Only the exact text "Tverskaya 1" finds a point; any other text gets a response with
        // null coordinates.
        override suspend fun getCoordinates(address: String): GetCoordinatesResponseDto {
            asked += address
            val found = address == "Tverskaya 1"
            return GetCoordinatesResponseDto(if (found) LatLonDto(55.757, 37.615) else null)
        }

        // Always answers the same address parts, and adds coordinates only when lat is "55.757",
        // the string the interactor produces from 55.757.
        override suspend fun getAddress(lat: String, lon: String): GetAddressResponseDto {
            asked += "$lat,$lon"
            return GetAddressResponseDto(
                address = GetAddressResponseDto.Address(country = "Russia", city = "Moscow", street = "Tverskaya", building = "1"),
                coordinates = if (lat == "55.757") LatLonDto(55.757, 37.615) else null,
            )
        }
    }

    private val interactor = AddressInfoInteractorImpl(
        GeocodeRepoImpl(api, AddressEntityMapper(CoordinatesDtoMapper()), CoordinatesDtoMapper())
    )

    @Test
    fun `an address is found by its text and by its point`() = runBlocking {
        assertEquals(LatLon(55.757, 37.615), interactor.getAddressInfoByText("Tverskaya 1"))
        // An unknown address yields LatLon.zero rather than null or an error.
        assertEquals(LatLon.zero, interactor.getAddressInfoByText("nowhere"))

        assertEquals(
            Address(primary = "Tverskaya, 1", secondary = "Moscow, Russia", location = LatLon(55.757, 37.615)),
            interactor.getAddressInfoByLatLon(LatLon(55.757, 37.615))
        )
        // Without coordinates in the answer the asked point stands.
        assertEquals(LatLon(1.5, 2.5), interactor.getAddressInfoByLatLon(LatLon(1.5, 2.5)).location)
        // The doubles reach the API as their plain decimal strings, in call order.
        assertEquals(listOf("Tverskaya 1", "nowhere", "55.757,37.615", "1.5,2.5"), api.asked)
    }
}
