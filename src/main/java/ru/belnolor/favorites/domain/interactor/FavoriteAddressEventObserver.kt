package ru.belnolor.favorites.domain.interactor

import kotlinx.coroutines.flow.Flow

internal interface FavoriteAddressEventObserver {

    /**
     * Emits untyped events, so collectors must check the type themselves.
     */
    fun events(): Flow<Any?>

}
