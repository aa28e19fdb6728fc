/*
 * Declares a starter that opens its target from a Context with FavoriteStartParams.
 */
package ru.belnolor.car.navigation.info.starter

import android.content.Context
import ru.belnolor.favorites.navigation.FavoriteStartParams

interface FavoritesFromCarInfoStarter {

    fun start(context: Context, params: FavoriteStartParams)
}
