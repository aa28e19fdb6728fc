/*
 * Turns sign-in screen actions into navigation. Back pops this flow's own stack, and Back from its
 * first screen calls onCloseFlow. Web-view and details actions go to the routers held by the
 * helper. The controller is public so that the graph can host its NavHost on it.
 */
package ru.belnolor.customers.navigation

import androidx.navigation.NavHostController
import ru.belnolor.customers.presentation.mosru.MosRuSignInScreenAction
import ru.belnolor.deli_compose.navigation.NavigationHandler
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

class CustomersNavigationHandler(
    val navController: NavHostController,
    private val navigationHelper: CustomersNavigationHelper,
    private val onCloseFlow: () -> Unit
) : NavigationHandler<CustomersNavPath>() {

    override val pathProvider = CustomersNavPathProvider()

    fun handleAction(action: MosRuSignInScreenAction) {
        when (action) {
            is MosRuSignInScreenAction.Back -> handleBack()
            is MosRuSignInScreenAction.OpenWebView -> openWebView(action.screenData)
            is MosRuSignInScreenAction.OpenDetails -> openDetails(action.screenData)
        }
    }

    /**
     * If there is a previous entry the current one is popped. Otherwise the whole flow is closed
     * through onCloseFlow.
     */
    private fun handleBack() {
        // previousBackStackEntry is null on the first screen, so the flow closes instead of
        // popping its last entry.
        navController.previousBackStackEntry
            ?.also { navController.popBackStack() }
            ?: close()
    }

    private fun openDetails(params: DetailsStartParams) {
        params.run { navigationHelper.detailsFeatureRouter.openDetails(params = this) }
    }

    private fun openWebView(params: DeliWebViewStartParams) {
        params.run { navigationHelper.webViewFeatureRouter.open(params) }
    }

    private fun close() = onCloseFlow()
}
