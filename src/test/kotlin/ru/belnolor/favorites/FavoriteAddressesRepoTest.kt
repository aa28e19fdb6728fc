/*
 * Checks that FavoriteAddressesRepo, built over an in-memory FavoritesApi and the real mappers,
 * turns an added address into a domain FavoriteAddress, announces it on its events flow, lists it
 * back and forgets it after a delete. The single test runs in a fixed order: it subscribes to
 * events before adding, then adds and compares the result, the event and the listing. It then adds
 * a second address with an empty source and deletes the first, so the listing keeps only the
 * second.
 */
package ru.belnolor.favorites

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.mapper.AddressDtoMapperImpl
import ru.belnolor.address.data.mapper.FavoriteTypeMapper
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.FavoriteAddress
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.common.data.dto.FavoriteAddressDiscountDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.favorites.data.api.FavoritesApi
import ru.belnolor.favorites.data.dto.AddFavoriteAddressRequestDto
import ru.belnolor.favorites.data.dto.FavoriteAddressResponseDto
import ru.belnolor.favorites.data.dto.FavoriteAddressesResponse
import ru.belnolor.favorites.data.mapper.FavoriteAddressToDtoMapper
import ru.belnolor.favorites.data.mapper.FavoriteAddressToEntityMapper
import ru.belnolor.favorites.data.repo.FavoriteAddressesRepo
import ru.belnolor.favorites.domain.entity.AddressEvent
import ru.belnolor.util.data.LatLon

class FavoriteAddressesRepoTest {

    /** The favourites server: keeps what is added and gives it back with an id and a discount. */
    private val api = object : FavoritesApi {
        // Kept in insertion order; an add takes its id from the size at that moment, so the first
        // add gets "1" and the second "2".
        val saved = mutableListOf<AddressDto>()

        // toList hands out a copy, so later adds or deletes don't change a response already
        // returned.
        override suspend fun fetchFavoriteAddresses() = FavoriteAddressesResponse(saved.toList())

        override suspend fun deleteFavoriteAddress(id: String): BaseResponse {
            // An unknown id leaves the list as it is and still answers with an empty BaseResponse.
            saved.removeAll { it.id == id }
            return BaseResponse()
        }

        override suspend fun addFavoriteAddress(body: AddFavoriteAddressRequestDto): FavoriteAddressResponseDto {
            // The primary line is fixed whatever the request says; the discount is "-5%" only when
            // the request carries a screen, so the test can see from the discount whether the repo
            // sent one.
            val dto = AddressDto(
                id = "${saved.size + 1}", primary = "Tverskaya, 1", favoriteType = body.type,
                addressLabel = body.label, lat = body.lat, lon = body.lon,
                favoriteAddressDiscount = FavoriteAddressDiscountDto(if (body.screen == null) null else "-5%"),
            )
            // Stored before answering, so the next fetch lists it.
            saved += dto
            return FavoriteAddressResponseDto(dto)
        }
    }

    private val typeMapper = FavoriteTypeMapper()
    /**
     * One FavoriteTypeMapper instance serves both the entity mapper and its inner
     * AddressDtoMapperImpl.
     */
    private val repo = FavoriteAddressesRepo(
        api, FavoriteAddressToEntityMapper(typeMapper, AddressDtoMapperImpl(typeMapper)), FavoriteAddressToDtoMapper()
    )

    @Test
    fun `an added favourite is told to observers, listed and deleted`() = runBlocking {
        // UNDISPATCHED runs the block at once up to its first suspension, so the collector is
        // waiting on events before addAddress is called, not only after the test body first
        // suspends.
        val event = async(start = CoroutineStart.UNDISPATCHED) { repo.events.first() }
        // Source "map" is not blank, so the request carries a screen and the fake server answers
        // with "-5%".
        val added = repo.addAddress(FavoriteType.HOME, source = "map", label = "Home", address = Address("Tverskaya, 1", "", LatLon(55.7, 37.6)))

        // Id "1" because saved was empty at the add: size 0 plus 1.
        val expected = FavoriteAddress("1", FavoriteType.HOME, "Home", Address("Tverskaya, 1", "", LatLon(55.7, 37.6)), "-5%")
        assertEquals(expected, added)
        assertEquals(AddressEvent.Add(expected), event.await())
        // The listing goes through fetchFavoriteAddresses and the entity mapper, so it checks the
        // way back from dto to entity.
        assertEquals(listOf(expected), repo.getFavoriteAddresses())
        // The type goes to the server in lower case; a blank screen is sent as none.
        assertEquals("home", api.saved.single().favoriteType)
        // This second add gets id "2"; its empty source leaves the request without a screen, so
        // the discount comes back null.
        assertEquals(null, repo.addAddress(FavoriteType.WORK, "", "Work", expected.address)?.discount)

        // Only "1" is removed, so of the two saved addresses "2" remains.
        repo.deleteAddress("1")
        assertEquals(listOf("2"), repo.getFavoriteAddresses().map { it.id })
    }
}
