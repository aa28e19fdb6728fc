/*
 * Builds the screen for the Mos.ru sign-in destination. It decodes the typed SignInMosRu route
 * from the back stack entry, wraps its screenData in MosRuSignInUiData, and renders
 * MosRuSignInScreen with the shared handler from CustomersNavGraph for main-screen actions.
 */
package ru.belnolor.customers.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.customers.ui.mosru.MosRuSignInScreen
import ru.belnolor.customers.ui.mosru.MosRuSignInUiData

internal object ComposableSingletonsCustomersNavGraphKt {

    // Content of the Mos.ru sign-in destination
    val signInMosRuContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        val route = entry.toRoute<CustomersNavPath.SignInMosRu>()
        val data = MosRuSignInUiData(route.screenData)
        MosRuSignInScreen(
            data,
            CustomersNavGraph.navigationHandler::onMainScreenActionClick,
        )
    }
}
