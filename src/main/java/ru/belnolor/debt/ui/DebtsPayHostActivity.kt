package ru.belnolor.debt.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.util.android.extensions.replaceFragment

/**
 * Hosts the debt flow: reads DebtsStartParams from its intent and places DebtsPayHostFragment in
 * container R.id.h.
 */
class DebtsPayHostActivity : DeliHostActivity() {

    /**
     * Runs only on the first creation, so a recreated activity keeps its restored fragment instead
     * of replacing it.
     */
    override fun onFirstCreate() {
        super.onFirstCreate()
        observeStartParams { params: DebtsStartParams ->
            supportFragmentManager.replaceFragment(
                ru.belnolor.belnolor_core.R.id.h,
                DebtsPayHostFragment.newInstance(params),
            )
        }
    }

    companion object {

        /**
         * Params travel as intent extras, so observeStartParams in the started activity reads them
         * back.
         */
        fun createIntent(context: Context, params: DebtsStartParams): Intent {
            return Intent(context, DebtsPayHostActivity::class.java).putParams(params)
        }

    }

}
