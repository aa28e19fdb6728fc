/*
 * Hosts the map-based address selection screen: createIntent attaches MapAddressSelectStartParams
 * to an Intent, and onCreate hands the start params to addSelectFragment, which shows a
 * MapAddressSelectFragment built from them.
 */
package ru.belnolor.rents_long.ui.address.map

import android.content.Context
import android.content.Intent
import android.os.Bundle

import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.rents_long.navigation.address.MapAddressSelectStartParams
import ru.belnolor.util.android.extensions.showFragment

class MapAddressSelectActivity : DeliHostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The function reference receives the start params, so the fragment is built only once
        // they are available.
        onStartParams(::addSelectFragment)
    }

    private fun addSelectFragment(startParams: MapAddressSelectStartParams) {
        supportFragmentManager.showFragment(
            containerId = R.id.h,
            fragment = MapAddressSelectFragment.newInstance(startParams)
        )
    }

    companion object {

        /**
         * Launch the activity through this factory so that the start params are on the Intent for
         * onCreate to read.
         */
        fun createIntent(
            context: Context,
            startParams: MapAddressSelectStartParams
        ): Intent = Intent(context, MapAddressSelectActivity::class.java).putStartParams(startParams)
    }
}
