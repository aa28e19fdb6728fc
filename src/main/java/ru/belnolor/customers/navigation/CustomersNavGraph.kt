/*
 * Builds and shows the customers navigation graph in Compose: a NavHost on the handler's
 * controller that starts at the given path and cross-fades between screens. While the graph is
 * built, the handler is saved in a field of this shared object. Destination registration and the
 * sign-in screen's action callback read it back through getNavigationHandler, which throws when
 * the field is unset. So initGraph must run before either of them, and the dispose effect clears
 * the field only while it still holds the same handler.
 */
package ru.belnolor.customers.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.toRoute
import ru.belnolor.customers.ui.mosru.MosRuSignInScreen
import ru.belnolor.customers.ui.mosru.MosRuSignInUiData
import ru.belnolor.customers.domain.entity.MosRuSignInScreenData
import ru.belnolor.customers.navigation.utils.MosRuSignInScreenDataNavType
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object CustomersNavGraph {

    /**
     * There is one value for the whole object, not one per call. It is null before the graph is
     * built and after its handler leaves composition.
     */
    private var navigationHandler: CustomersNavigationHandler? = null

    @Composable
    operator fun invoke(
        path: CustomersNavPath,
        navHandler: CustomersNavigationHandler,
    ) {
        NavHost(
            navController = navHandler.navController,
            startDestination = path,
            enterTransition = { enterTransition(this) },
            exitTransition = { exitTransition(this) },
            builder = { initGraph(navHandler, this) }
        )
        // When the key changes, a newer handler may already be stored, so the identity check keeps
        // that handler from being cleared.
        DisposableEffect(navHandler) {
            onDispose {
                if (navigationHandler === navHandler) navigationHandler = null
            }
        }
    }

    private fun initGraph(
        navHandler: CustomersNavigationHandler,
        builder: NavGraphBuilder,
    ) {
        // The handler is stored before destinations are registered, because composableNavPath
        // reads it back at once.
        this.navigationHandler = navHandler
        builder.signInMosRu()
    }

    private fun getNavigationHandler() =
        navigationHandler ?: throw IllegalStateException("Необходимо инициализировать navigationHandler")

    private fun NavGraphBuilder.signInMosRu() {
        // The type map lets the route carry the custom screenData type, which toRoute needs in
        // order to rebuild it.
        composableNavPath<CustomersNavPath.SignInMosRu>(
            typeMap = mapOf(typeOf<MosRuSignInScreenData>() to MosRuSignInScreenDataNavType()),
            content = { SignInScreenDestination(it) },
        )
    }

    // The sign-in screen with the data its route carries; its actions go to the handler
    @Composable
    private fun SignInScreenDestination(entry: NavBackStackEntry) {
        val route = entry.toRoute<CustomersNavPath.SignInMosRu>()
        MosRuSignInScreen(MosRuSignInUiData(route.screenData), getNavigationHandler()::handleAction)
    }

    // Registers a destination through the handler that was set when the graph was built
    private inline fun <reified T : CustomersNavPath> NavGraphBuilder.composableNavPath(
        typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
        noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
    ) {
        // The stored handler is the receiver for the inner registration, so this throws
        // IllegalStateException unless initGraph has stored one first.
        with(getNavigationHandler()) {
            composableNavPath<T>(typeMap = typeMap, content = content)
        }
    }

    private fun exitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        fadeOut(animationSpec = tween())

    private fun enterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        fadeIn(animationSpec = tween())
}
