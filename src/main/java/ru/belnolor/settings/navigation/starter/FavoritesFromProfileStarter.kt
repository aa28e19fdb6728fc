/*
 * Declares one method that starts favorites with a Context and FavoriteStartParams.
 */
package ru.belnolor.settings.navigation.starter

import android.content.Context
import ru.belnolor.favorites.navigation.FavoriteStartParams

interface FavoritesFromProfileStarter {
    fun start(context: Context, params: FavoriteStartParams)
}
