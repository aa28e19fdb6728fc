/*
 * Fragment that hosts the customers Compose navigation graph, starting it at the destination named
 * in its start parameters. newInstance stores CustomersStartParams in the arguments bundle.
 * renderContent later reads them back, maps them to a CustomersNavPath and passes that path,
 * together with a navigation handler, to CustomersNavGraph. The handler is bound to the remembered
 * NavController and the injected helper, and ends the flow by removing this fragment.
 */
package ru.belnolor.customers.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.navigation.compose.rememberNavController
import org.koin.android.ext.android.inject
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.customers.di.CustomersFeatureModule
import ru.belnolor.customers.domain.entity.MosRuSignInScreenData
import ru.belnolor.customers.navigation.CustomersNavGraph
import ru.belnolor.customers.navigation.CustomersNavPath
import ru.belnolor.customers.navigation.CustomersNavigationHandler
import ru.belnolor.customers.navigation.CustomersNavigationHelper
import ru.belnolor.customers.navigation.CustomersStartParams
import ru.belnolor.deli_compose.BaseComposeFragment
import ru.belnolor.util.android.extensions.requireStartParams

class CustomersHostFragment : BaseComposeFragment() {

    private val navigationHelper by inject<CustomersNavigationHelper>()

    /**
     * Holds the handler created in renderContent and stays null until the first composition.
     */
    private var navigationHandler: CustomersNavigationHandler? = null

    /**
     * Passed to the handler as onCloseFlow, so closing the flow removes this fragment.
     */
    private fun closeFragment() {
        removeFragmentSafely()
    }

    override val modules = listOf(CustomersFeatureModule.createModule())

    @Composable
    override fun renderContent() {
        val navController = rememberNavController()
        // remember keeps one handler across recompositions, so it stays tied to the same
        // NavController instead of being rebuilt on each pass.
        val handler = remember {
            CustomersNavigationHandler(
                navController = navController,
                navigationHelper = navigationHelper,
                onCloseFlow = ::closeFragment,
            )
        }
        // Reassigned on every composition, but remember makes it the same instance each time.
        navigationHandler = handler

        CustomersNavGraph(
            path = buildNavPath(),
            navHandler = handler,
        )
    }

    /**
     * Reads the arguments that newInstance fills in, and runs again on each composition of
     * renderContent.
     */
    private fun buildNavPath(): CustomersNavPath {
        return toNavPath(requireStartParams())
    }

    private fun toNavPath(params: CustomersStartParams): CustomersNavPath {
        // SignInMosRu is the only branch, and it copies jsonParams into the screen data unchanged.
        return when (val destination = params.destination) {
            is CustomersStartParams.Destination.SignInMosRu -> CustomersNavPath.SignInMosRu(
                screenData = MosRuSignInScreenData(
                    jsonParams = destination.jsonParams
                )
            )
        }
    }

    companion object {

        /**
         * Puts params into the fragment arguments so that buildNavPath can read them back when the
         * content is rendered.
         */
        fun newInstance(params: CustomersStartParams): Fragment {
            val fragment = CustomersHostFragment()
            fragment.arguments = params.toBundle()
            return fragment
        }
    }
}
