/*
 * Opens the promised payment feature inside a given FragmentActivity.
 */
package ru.belnolor.wallet.navigation

import androidx.fragment.app.FragmentActivity

interface PromisedPaymentFeatureRouter {
    fun openPromisedPayment(activity: FragmentActivity)
}
