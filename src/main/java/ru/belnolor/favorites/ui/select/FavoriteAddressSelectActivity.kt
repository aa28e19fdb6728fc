/*
 * Hosts the favorite address selection screen. createIntent packs the start params into the
 * intent, and onCreate reads them back and places FavoriteAddressSelectFragment into the host
 * container.
 */
package ru.belnolor.favorites.ui.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams
import ru.belnolor.util.android.extensions.replaceFragment

internal class FavoriteAddressSelectActivity : DeliHostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard its state.
        if (savedInstanceState == null) {
            onStartParams<FavoriteAddressSelectStartParams> { params ->
                showSelectFragment(params)
            }
        }
    }

    private fun showSelectFragment(params: FavoriteAddressSelectStartParams) {
        supportFragmentManager.replaceFragment(
            containerId = R.id.h,
            fragment = FavoriteAddressSelectFragment.newInstance(params)
        )
    }

    companion object {
        /**
         * The params travel as intent extras and are read back by onStartParams in onCreate.
         */
        fun createIntent(context: Context, params: FavoriteAddressSelectStartParams): Intent =
            Intent(context, FavoriteAddressSelectActivity::class.java).putStartParams(params)
    }
}
