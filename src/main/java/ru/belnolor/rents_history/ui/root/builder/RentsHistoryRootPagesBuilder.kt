/*
 * Builds the pages of the rents history root screen, a rides fragment and a payments fragment,
 * each made by its own factory method.
 */
package ru.belnolor.rents_history.ui.root.builder

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import ru.belnolor.rents_history.ui.payments.HistoryPaymentsFragment
import ru.belnolor.rents_history.ui.rides.RidesFragment

@StabilityInferred(parameters = 0)
internal class RentsHistoryRootPagesBuilder {

    private val ridesFragment: Fragment by lazy { createRidesFragment() }

    private val paymentsFragment: Fragment by lazy { createPaymentsFragment() }

    /**
     * Order is fixed, rides then payments, and the lazy fields make repeated calls return the same
     * two instances.
     */
    fun getFragments() = listOf(ridesFragment, paymentsFragment)

    private fun createRidesFragment(): Fragment = RidesFragment.createFragment()

    private fun createPaymentsFragment(): Fragment = HistoryPaymentsFragment.createFragment()
}
