/*
 * Activity entry point for the flow. createIntent attaches the start params to an intent, and on
 * first creation the activity reads them back and puts the selling fragment into its host
 * container.
 */
package ru.belnolor.cars_selling.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.belnolor_core.R
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.util.android.extensions.replaceFragment

class CarsSellingHostActivity : DeliHostActivity() {

    /**
     * The fragment is added only here, so a re-created activity keeps the fragment the fragment
     * manager restores.
     */
    override fun onFirstCreate() {
        super.onFirstCreate()
        onStartParams<CarSellingStartParams> { params ->
            showDialog(params)
        }
    }

    private fun showDialog(params: CarSellingStartParams) {
        // Replace rather than add, so the host container holds one dialog fragment.
        supportFragmentManager.replaceFragment(
            R.id.h,
            CarsSellingDialogFragment.newInstance(params)
        )
    }

    companion object {

        /**
         * Params written here are the ones onStartParams reads in onFirstCreate.
         */
        fun createIntent(context: Context, params: CarSellingStartParams): Intent {
            return Intent(context, CarsSellingHostActivity::class.java)
                .putStartParams(params)
        }
    }
}
