/*
 * Closed set of navigation targets for the favourites flow, consumed by FavoritesRouterImpl;
 * search and selection targets carry their start params so the router can build the matching
 * screen.
 */
package ru.belnolor.favorites.navigation

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams

internal sealed class FavoritesPath {

    object Exit : FavoritesPath()

    object RootList : FavoritesPath()

    data class RootAddress(val params: AddressSearchStartParams) : FavoritesPath()

    data class AddressSearch(val params: AddressSearchStartParams) : FavoritesPath()

    data class AddressSelect(val params: FavoriteAddressSelectStartParams) : FavoritesPath()

}
