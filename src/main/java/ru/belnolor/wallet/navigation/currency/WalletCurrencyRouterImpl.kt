/*
 * Maps WalletCurrencyPath values to back navigation through the activity's support fragment
 * manager. Up goes through navigateUp. A SingleSheetFragment on top of the stack is hidden and
 * popped by itself. Otherwise an entry is popped when hasBackStack reports one, and with none left
 * the activity is finished.
 */
package ru.belnolor.wallet.navigation.currency

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popFragment

class WalletCurrencyRouterImpl(
    private val activity: FragmentActivity,
) : WalletCurrencyRouter {

    /**
     * Looked up from the activity each time, with no reference held.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    private fun navigateUp() {
        // An open sheet is hidden before its entry is popped
        val topFragment = fragmentManager.fragments.lastOrNull()
        // When there are no fragments, lastOrNull yields null, and the sheet branch is skipped.
        if (topFragment is SingleSheetFragment) {
            topFragment.hide()
            fragmentManager.popFragment()
            // Stops after the sheet closes, so the screen under it stays open.
            return
        }

        // Nothing left to pop: leave the screen
        if (fragmentManager.hasBackStack()) {
            fragmentManager.popFragment()
        } else {
            activity.finish()
        }
    }

    override fun accept(path: WalletCurrencyPath) {
        when (path) {
            WalletCurrencyPath.Up -> navigateUp()
        }
    }

}
