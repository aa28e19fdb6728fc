/*
 * Creates the forgotten root fragment for two contracts, one from rents history and one from rent
 * invoice.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.forgotten.navigation.ForgottenRootStartParams
import ru.belnolor.forgotten.ui.ForgottenRootFragment
import ru.belnolor.rent.invoice.navigation.builder.ForgottenFromRentInvoiceFragmentBuilder
import ru.belnolor.rents_history.navigation.builder.ForgottenFromRentsHistoryFragmentBuilder

class ForgottenFragmentBuilder : ForgottenFromRentsHistoryFragmentBuilder,
    ForgottenFromRentInvoiceFragmentBuilder {

    /**
     * build delegates to createForgottenFragment, so both contract methods return a fragment made
     * the same way; a change to creation belongs only in createForgottenFragment.
     */
    override fun build(params: ForgottenRootStartParams): Fragment = createForgottenFragment(params)

    override fun createForgottenFragment(params: ForgottenRootStartParams): Fragment {
        return ForgottenRootFragment.newInstance(params)
    }
}
