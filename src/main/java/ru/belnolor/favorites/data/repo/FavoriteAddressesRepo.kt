/*
 * Wraps the favorites API for the domain layer and maps its responses to FavoriteAddress entities.
 * Adding an address also publishes AddressEvent.Add on a shared flow that observers collect
 * through events. Fetching and deleting publish nothing.
 */
package ru.belnolor.favorites.data.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.FavoriteAddress
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.favorites.data.api.FavoritesApi
import ru.belnolor.favorites.data.mapper.FavoriteAddressToDtoMapper
import ru.belnolor.favorites.data.mapper.FavoriteAddressToEntityMapper
import ru.belnolor.favorites.domain.entity.AddressEvent
import ru.belnolor.favorites.domain.interactor.FavoriteAddressEventObserver

class FavoriteAddressesRepo(
    private val favoritesApi: FavoritesApi,
    private val entityMapper: FavoriteAddressToEntityMapper,
    private val dtoMapper: FavoriteAddressToDtoMapper,
) : FavoriteAddressEventObserver {

    /**
     * The flow is created on first access, through either events or an add. The unbounded extra
     * buffer lets emit return without waiting for slow collectors, and with replay at zero an
     * event emitted while nobody collects is lost.
     */
    private val eventFlowLazy = lazy {
        MutableSharedFlow<AddressEvent>(extraBufferCapacity = Int.MAX_VALUE)
    }
    private val eventFlow by eventFlowLazy

    override val events: Flow<AddressEvent> get() = eventFlow

    suspend fun getFavoriteAddresses(): List<FavoriteAddress> =
        entityMapper.mapResponse(favoritesApi.fetchFavoriteAddresses())

    suspend fun deleteAddress(id: String) {
        favoritesApi.deleteFavoriteAddress(id)
    }

    suspend fun addAddress(
        type: FavoriteType,
        source: String,
        label: String,
        address: Address
    ): FavoriteAddress? {
        val requestDto = dtoMapper.toAddRequestDto(
            type = type,
            label = label,
            address = address,
            screen = source
        )
        val responseDto = favoritesApi.addFavoriteAddress(requestDto)

        // If the response has no address, the call returns null and emits no event. The event is
        // emitted only after mapping succeeds, and the same entity is returned.
        return responseDto.address?.let { dto ->
            entityMapper.mapFavoriteAddress(dto).also { entity ->
                eventFlow.emit(AddressEvent.Add(entity))
            }
        }
    }
}
