/*
 * Shows the subscription info flow as a Compose navigation graph inside a fragment, starting from
 * the screen chosen by its start params. newInstance stores the params in the fragment arguments.
 * renderContent reads them back, creates a remembered nav controller and handler, and passes the
 * mapped start path to SubscriptionInfoNavGraph. The handler gets a callback that removes this
 * fragment.
 */
package ru.belnolor.account_subscriptions.ui.info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.navigation.compose.rememberNavController
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import ru.belnolor.account_subscriptions.di.SubscriptionInfoFeatureModule
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionInfoNavGraph
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionInfoNavPath
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionInfoNavigationHandler
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionInfoNavigationHelper
import ru.belnolor.account_subscriptions.navigation.start_params.SubscriptionInfoStartParams
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.argumentsOf
import ru.belnolor.deli_compose.BaseComposeFragment

internal class SubscriptionInfoRootFragment : BaseComposeFragment() {

    private val navigationHelper by inject<SubscriptionInfoNavigationHelper>()
    /**
     * Parsed from the arguments once and cached; the arguments must be set through newInstance
     * before content renders.
     */
    private val startParams by lazy(LazyThreadSafetyMode.NONE) { getStartParams<SubscriptionInfoStartParams>() }

    /**
     * The getter builds a new module list on each access.
     */
    override val modules: List<Module>
        get() = listOf(SubscriptionInfoFeatureModule.buildModule())

    @Composable
    override fun renderContent() {
        val navController = rememberNavController()
        // remember keeps one handler across recompositions, bound to the remembered controller;
        // its callback removes this fragment.
        val navHandler = remember {
            SubscriptionInfoNavigationHandler(navController, navigationHelper) { removeFragmentSafely() }
        }
        SubscriptionInfoNavGraph(navHandler, startParams.toNavPath())
    }

    private fun SubscriptionInfoStartParams.toNavPath(): SubscriptionInfoNavPath {
        // Each start param maps one to one onto a nav path; a new start param needs a branch here.
        return when (this) {
            SubscriptionInfoStartParams.PromoPlan -> SubscriptionInfoNavPath.PromoPlan
            SubscriptionInfoStartParams.Settings -> SubscriptionInfoNavPath.Settings
        }
    }

    companion object {

        fun newInstance(startParams: SubscriptionInfoStartParams): Fragment {
            return SubscriptionInfoRootFragment().apply {
                // Storing the params as arguments keeps them across fragment recreation, so
                // startParams can read them again.
                arguments = argumentsOf(startParams)
            }
        }
    }
}
