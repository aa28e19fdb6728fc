/*
 * Runs the account-restore flow inside one Compose-based fragment. The fragment gets a navigation
 * helper from Koin and builds a nav controller in composition. It wraps both in a handler and
 * passes that handler to the flow's nav graph. The handler's close callback removes this fragment,
 * ending the flow.
 */
package ru.belnolor.registration.ui.account_restore

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.navigation.compose.rememberNavController
import org.koin.android.ext.android.inject
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.deli_compose.BaseComposeFragment
import ru.belnolor.registration.navigation.account_restore.RestoreAccountNavGraph
import ru.belnolor.registration.navigation.account_restore.RestoreAccountNavigationHandler
import ru.belnolor.registration.navigation.account_restore.RestoreAccountNavigationHelper

class RestoreAccountRootFragment : BaseComposeFragment() {

    private val navigationHelper: RestoreAccountNavigationHelper by inject()

    @Composable
    override fun renderContent() {
        val restoreAccountNavController = rememberNavController()
        // The keyless remember builds the handler once per composition, so it keeps the first nav
        // controller and helper it captured across recompositions.
        val restoreAccountNavigationHandler = remember {
            RestoreAccountNavigationHandler(
                navController = restoreAccountNavController,
                navigationHelper = navigationHelper,
                onCloseFlow = { removeFragmentSafely() },
            )
        }

        RestoreAccountNavGraph(restoreAccountNavigationHandler)
    }

    companion object {
        /**
         * Takes no arguments, so the flow always starts from its nav graph's own start point.
         */
        fun createFragment(): Fragment {
            return RestoreAccountRootFragment()
        }
    }
}
