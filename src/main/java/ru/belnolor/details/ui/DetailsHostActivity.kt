/*
 * An activity that hosts the details sheet when it is opened from some other activity. Start
 * params are carried in the launching intent, and the fragment is built from them in onCreate.
 */
package ru.belnolor.details.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class DetailsHostActivity : DeliHostActivity() {

    companion object {

        fun createIntent(context: Context, params: DetailsStartParams): Intent {
            // The params are attached to the intent so that observeStartParams in onCreate can
            // read them.
            return Intent(context, DetailsHostActivity::class.java)
                .putStartParams(params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every delivery of start params shows a fragment built from them.
        observeStartParams<DetailsStartParams> { showDetailsFragment(it) }
    }

    private fun showDetailsFragment(params: DetailsStartParams) {
        // Replacing rather than adding means a new fragment takes the container's slot instead of
        // stacking on an earlier one.
        supportFragmentManager.replaceFragment(
            containerId = ru.belnolor.belnolor_core.R.id.h,
            fragment = DetailsFragment.newInstance(params),
        )
    }
}
