/*
 * Function object that resolves a WelcomePresenter from Koin through any ComponentCallbacks owner,
 * passing the optional qualifier and parameter factory along. With the defaults it asks for the
 * unqualified definition with no parameters.
 */
package ru.belnolor.welcome

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import welcomeui.WelcomePresenter

class WelcomeComponentProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> WelcomePresenter {

    override fun invoke(): WelcomePresenter {
        return callbacks.getKoin().get(
            qualifier = qualifier, parameters = parameters
        )
    }
}
