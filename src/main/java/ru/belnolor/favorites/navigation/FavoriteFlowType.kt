/*
 * Serializable choice of favourites flow: the default one, or an address-only flow bound to one
 * FavoriteType.
 */
package ru.belnolor.favorites.navigation

import java.io.Serializable

import ru.belnolor.address.domain.entity.FavoriteType

sealed class FavoriteFlowType : Serializable {
    object Default : FavoriteFlowType()

    data class AddressOnly(
        val type: FavoriteType,
    ) : FavoriteFlowType()
}
