/*
 * Function object that resolves the welcome RouterHolder from Koin through the activity for the
 * router plugin.
 */
package ru.belnolor.welcome

import welcomenavigation.WelcomeRouter
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.TypeQualifier
import navigation.RouterHolder

internal class WelcomeRouterProvider(
    private val activity: WelcomeRootActivity
) : () -> RouterHolder<WelcomeRouter> {

    override fun invoke(): RouterHolder<WelcomeRouter> {
        // The holder must be registered under a TypeQualifier built from the WelcomeRouter class.
        return activity.getKoin().get(qualifier = TypeQualifier(WelcomeRouter::class))
    }
}
