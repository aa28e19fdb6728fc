/*
 * Activity that reads favorite start params from its intent and places the favorites host fragment
 * built from them. createIntent stores the params, and onStartParams in onCreate hands them to
 * showHostFragment.
 */
package ru.belnolor.favorites.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class FavoritesHostActivity : DeliHostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onStartParams(::showHostFragment)
    }

    private fun showHostFragment(params: FavoriteStartParams) {
        supportFragmentManager.replaceFragment(
            containerId = R.id.h,
            fragment = FavoritesHostFragment.newInstance(params),
        )
    }

    companion object {

        /**
         * Pairs with onStartParams in onCreate, which reads back the params stored here.
         */
        fun createIntent(
            context: Context,
            params: FavoriteStartParams,
        ): Intent = Intent(context, FavoritesHostActivity::class.java).putStartParams(params)
    }
}
