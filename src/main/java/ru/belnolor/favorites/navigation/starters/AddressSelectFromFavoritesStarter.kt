/*
 * Contract for launching the favorites map address picker from a Context with its
 * favorite-specific start params.
 */
package ru.belnolor.favorites.navigation.starters

import android.content.Context
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams

interface AddressSelectFromFavoritesStarter {

    fun start(context: Context, params: FavoriteAddressSelectStartParams)
}
