/*
 * Starts the favorites flow from a deeplink with the given start params.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

import ru.belnolor.favorites.navigation.FavoriteStartParams

interface FavoritesFromDeeplinkStarter {

    fun start(context: Context, params: FavoriteStartParams)
}
