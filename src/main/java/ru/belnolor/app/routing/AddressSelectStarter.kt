/*
 * Opens the favorite address selection screen for the favorites feature.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams
import ru.belnolor.favorites.navigation.starters.AddressSelectFromFavoritesStarter
import ru.belnolor.favorites.ui.select.FavoriteAddressSelectActivity

class AddressSelectStarter : AddressSelectFromFavoritesStarter {
    /**
     * The params go unchanged into createIntent, and the activity starts from the caller's
     * context.
     */
    override fun start(context: Context, params: FavoriteAddressSelectStartParams) {
        val intent = FavoriteAddressSelectActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
