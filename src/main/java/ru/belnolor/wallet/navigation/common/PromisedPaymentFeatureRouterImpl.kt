/*
 * Shows the promised payment host fragment by replacing the fragment in the activity's
 * android.R.id.content container. A fresh host fragment is created on every call.
 */
package ru.belnolor.wallet.navigation.common

import androidx.fragment.app.FragmentActivity
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.wallet.navigation.PromisedPaymentFeatureRouter
import ru.belnolor.wallet.ui.promised_payment.PromisedPaymentHostFragment

class PromisedPaymentFeatureRouterImpl : PromisedPaymentFeatureRouter {
    override fun openPromisedPayment(activity: FragmentActivity) {
        activity.supportFragmentManager.replaceFragment(
            android.R.id.content,
            PromisedPaymentHostFragment.createFragment()
        )
    }
}
