/*
 * Starts the favorites host activity from the caller's context, passing the favorites start
 * parameters into its intent.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.favorites.ui.FavoritesHostActivity

class FavoritesStarterImpl : FavoritesStarter {

    override fun start(context: Context, params: FavoriteStartParams) {
        val intent = FavoritesHostActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
