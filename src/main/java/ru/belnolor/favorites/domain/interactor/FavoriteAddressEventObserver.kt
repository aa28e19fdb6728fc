package ru.belnolor.favorites.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.favorites.domain.entity.AddressEvent

interface FavoriteAddressEventObserver {

    /**
     * Emits the favourite addresses added through the repo.
     */
    val events: Flow<AddressEvent>

}
