/*
 * Hosts the insurance screen by reading InsuranceStartParams from its launch intent on first
 * creation. It then places an InsuranceFragment built from those params into container R.id.h,
 * using the fragment manager.
 */
package ru.belnolor.insurance.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.insurance.R
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class InsuranceHostActivity : DeliHostActivity() {
    companion object {
        /**
         * Callers should launch through this factory so that the start params that onFirstCreate
         * reads are written into the intent.
         */
        fun createIntent(context: Context, params: InsuranceStartParams): Intent {
            return Intent(context, InsuranceHostActivity::class.java)
                .putStartParams(params)
        }
    }

    override fun onFirstCreate() = super.onFirstCreate().also {
        withStartParams { params: InsuranceStartParams -> showInsuranceFragment(params) }
    }

    private fun showInsuranceFragment(params: InsuranceStartParams) {
        supportFragmentManager.replaceFragment(
            containerId = R.id.h,
            fragment = InsuranceFragment.createFragment(params)
        )
    }
}
