/*
 * Hosts the rent invoice screen in its own activity. createIntent stores the start params in the
 * intent, and on first creation the activity reads them back and places a RentInvoiceFragment into
 * its container with the same params as arguments.
 */
package ru.belnolor.rent.invoice.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.util.android.extensions.replaceFragmentByClass

internal class RentInvoiceHostActivity : DeliHostActivity() {
    override fun onFirstCreate() {
        super.onFirstCreate()
        withStartParams<RentInvoiceStartParams> { params ->
            showRentInvoice(params)
        }
    }

    /**
     * Replaces whatever fragment is in the container with a RentInvoiceFragment created by class,
     * whose arguments match what newInstance builds.
     */
    private fun showRentInvoice(params: RentInvoiceStartParams) {
        supportFragmentManager.replaceFragmentByClass(
            ru.belnolor.belnolor_core.R.id.h,
            RentInvoiceFragment::class,
            createArguments(params)
        )
    }

    companion object {
        fun createIntent(
            context: Context,
            params: RentInvoiceStartParams
        ): Intent {
            return Intent(context, RentInvoiceHostActivity::class.java).putStartParams(params)
        }
    }

}
