/*
 * Function object that resolves the WelcomeFlow from Koin through the activity and returns it as a
 * ScreenProvider for the router plugin.
 */
package ru.belnolor.welcome

import welcomenavigation.WelcomeFlow
import welcomenavigation.WelcomeRouter
import screens.ScreenProvider
import org.koin.android.ext.android.getKoin

internal class WelcomeFlowProvider(
    private val activity: WelcomeRootActivity
) : () -> ScreenProvider<WelcomeRouter> {

    override fun invoke(): ScreenProvider<WelcomeRouter> {
        return activity.getKoin().get<WelcomeFlow>()
    }
}
