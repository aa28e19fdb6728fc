/*
 * Hosts the transit zone selection fragment. createIntent stores the start params in the launching
 * intent, and onCreate reads them back and puts the fragment into the container.
 */
package ru.belnolor.transit.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class TransitZoneSelectActivity : DeliHostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Start params are read from the launching intent set by createIntent; the fragment is
        // replaced only on first creation and when they are present.
        if (savedInstanceState == null) {
            withStartParams<TransitZoneSelectStartParams> {
                showFragment(params = it)
            }
        }
    }

    private fun showFragment(
        params: TransitZoneSelectStartParams,
    ) {
        supportFragmentManager.replaceFragment(
            R.id.h,
            TransitZoneSelectFragment.newInstance(params),
        )
    }

    companion object {
        /**
         * Launch the screen through this intent, because an intent built any other way lacks the
         * start params and onCreate then adds no fragment.
         */
        fun createIntent(
            context: Context,
            params: TransitZoneSelectStartParams,
        ): Intent {
            val intent = Intent(context, TransitZoneSelectActivity::class.java)
            // The params travel inside the intent so that withStartParams in onCreate can recover
            // them.
            return intent.withStartParams(params)
        }
    }
}
