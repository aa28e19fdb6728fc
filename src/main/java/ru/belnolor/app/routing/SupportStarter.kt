/*
 * Opens the support screen. One class implements the drawer, KYC, cars and deeplink starter
 * contracts, so all four entry points share the same start method.
 */
package ru.belnolor.app.routing

import androidx.fragment.app.FragmentActivity
import ru.belnolor.cars.navigation.starter.SupportFromCarsStarter
import ru.belnolor.deeplink.navigation.starter.SupportFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.SupportFromDrawerStarter
import ru.belnolor.kyc.navigation.starter.SupportFromKycStarter
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.support.ui.SupportFragment
import ru.belnolor.util.android.extensions.showFragment

internal class SupportStarter : SupportFromDrawerStarter,
    SupportFromKycStarter,
    SupportFromCarsStarter,
    SupportFromDeeplinkStarter {

    override fun start(activity: FragmentActivity, params: SupportStartParams) {
        val fm = activity.supportFragmentManager
        // Builds a SupportFragment from the params and shows it in the window's root content
        // container (android.R.id.content) through the shared showFragment extension.
        fm.showFragment(android.R.id.content, SupportFragment.newInstance(params))
    }
}
