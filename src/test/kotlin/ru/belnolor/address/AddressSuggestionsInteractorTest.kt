/*
 * Runs the real suggestions interactor, repository and mappers against an in-memory AddressApi
 * that records every parameter map it receives. The test can then check both the mapped
 * suggestions and the exact query parameters built for each call. A request with a "query" gets
 * two suggestions: one full, and one with only a latitude and no favourite type. A request without
 * "query" gets an empty response.
 */
package ru.belnolor.address

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.belnolor.address.data.api.AddressApi
import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.dto.GetSuggestionsResponseDto
import ru.belnolor.address.data.interactor.GetAddressSuggestionsInteractorImpl
import ru.belnolor.address.data.mapper.FavoriteTypeMapper
import ru.belnolor.address.data.mapper.SuggestionsEntityMapper
import ru.belnolor.address.data.repo.AddressRepoImpl
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.common.data.dto.FavoriteAddressDiscountDto
import ru.belnolor.util.data.LatLon

class AddressSuggestionsInteractorTest {

    /** The suggestions server: a home address for a query, nothing for the frequent list. */
    private val api = object : AddressApi {
        // Each call appends its parameter map here in call order. The final assertion compares the
        // whole list, so an extra, missing or reordered request fails the test.
        val asked = mutableListOf<Map<String, String>>()

        override suspend fun getSuggestions(params: Map<String, String>): GetSuggestionsResponseDto {
            asked += params
            // Requests with no "query" key, such as the frequently-visited call, get an empty
            // default response, which the interactor must turn into an empty list.
            if (params["query"] == null) return GetSuggestionsResponseDto()
            return GetSuggestionsResponseDto(
                suggestions = listOf(
                    AddressDto(
                        id = "7", primary = "Tverskaya, 1", secondary = "Moscow", favoriteType = "home",
                        addressLabel = "Home", lat = 55.757, lon = 37.615, final = true,
                        favoriteAddressDiscount = FavoriteAddressDiscountDto("-10%"),
                    ),
                    AddressDto(primary = "Tverskaya", lat = 55.7),
                )
            )
        }
    }

    private val interactor = GetAddressSuggestionsInteractorImpl(
        AddressRepoImpl(api, SuggestionsEntityMapper(FavoriteTypeMapper()))
    )

    @Test
    fun `suggestions are searched by text and mapped with their favourite data and discount`() = runBlocking {
        // Destructuring takes the first two suggestions in server order. The empty car id is
        // passed on purpose, so the recorded parameters can show it was dropped.
        val (home, street) = interactor.getAddressSuggestions("Tver", carId = "", regionCode = "msk", isIgnoreRegion = false)
        // The full address is expected as primary and secondary joined by ", ": "Tverskaya, 1" +
        // "Moscow".
        assertEquals("Tverskaya, 1, Moscow", home.fullAddress)
        assertEquals(true, home.isFinal)
        assertEquals(LatLon(55.757, 37.615), home.location)
        assertEquals(FavoriteType.HOME, home.favoriteData.type)
        assertEquals("-10%", home.discount)
        // Half a point is no location, and the address is not final.
        assertNull(street.location)
        assertEquals(false, street.isFinal)
        // The second DTO sets no favoriteType, so the mapper is expected to fall back to OTHER.
        assertEquals(FavoriteType.OTHER, street.favoriteData.type)

        // This second call makes the second recorded request and gets the empty response, because
        // it carries no "query".
        assertEquals(emptyList<Any>(), interactor.getDefaultAddressSuggestions(isIgnoreRegion = true))
        // An empty car id is left out; the region is ignored only when asked.
        assertEquals(
            listOf(
                mapOf("query" to "Tver", "regionCode" to "msk"),
                mapOf("onlyFrequentlyVisited" to "true", "ignoreRegion" to "true"),
            ),
            api.asked
        )
    }
}
