/*
 * Maps PromisedPaymentPath values to back navigation inside the host fragment's child fragment
 * manager. Up closes a SingleSheetFragment on top when one is present. Otherwise it calls
 * popFragment when hasBackStack reports entries. Unlike the activity-based routers, an empty stack
 * here leads to no action.
 */
package ru.belnolor.wallet.navigation.promised_payment

import androidx.fragment.app.FragmentManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popFragment

class PromisedPaymentRouterImpl(
    private val host: FragmentHost,
) : PromisedPaymentRouter {
    /**
     * Resolved through host.fragment on every access, so that fragment must be attached when
     * navigation runs, or childFragmentManager throws.
     */
    private val fragmentManager: FragmentManager
        get() = host.fragment.childFragmentManager

    private fun navigateUp() {
        // An open sheet is hidden before its entry is popped
        val topFragment = fragmentManager.fragments.lastOrNull()
        if (topFragment is SingleSheetFragment) {
            topFragment.hide()
            fragmentManager.popFragment()
            return
        }

        // With no back stack entries nothing happens, because this router holds no activity to
        // finish.
        if (fragmentManager.hasBackStack()) {
            fragmentManager.popFragment()
        }
    }

    override fun accept(path: PromisedPaymentPath) {
        when (path) {
            PromisedPaymentPath.Up -> navigateUp()
        }
    }

}
