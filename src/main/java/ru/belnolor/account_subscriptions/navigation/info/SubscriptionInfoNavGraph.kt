/*
 * Builds the Compose navigation host for viewing a subscription, with settings, cancellation and
 * promo plan destinations that fade in and out. Invoking the object takes the handler's
 * navController, starts at the given path (settings by default) and registers the three
 * destinations. Building the graph first stores the handler in a field shared by the whole object,
 * and each destination then reads it back, so that assignment must come before any destination is
 * added.
 */
package ru.belnolor.account_subscriptions.navigation.info

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import kotlin.reflect.typeOf

/**
 * Граф навигации для просмотра подписки
 */

public object SubscriptionInfoNavGraph {

    /**
     * Lives on the singleton, so each new graph build replaces the handler from any earlier call.
     */
    private lateinit var navigationHandler: SubscriptionInfoNavigationHandler

    @Composable
    public operator fun invoke(
        handler: SubscriptionInfoNavigationHandler,
        startPath: SubscriptionInfoNavPath = SubscriptionInfoNavPath.Settings
    ) {
        val navController = handler.navController
        NavHost(
            navController = navController,
            startDestination = startPath,
            enterTransition = { enterTransition() },
            exitTransition = { exitTransition() },
        ) {
            buildNavGraph(handler)
        }
    }

    private fun enterTransition(): EnterTransition = fadeIn(tween())

    private fun exitTransition(): ExitTransition = fadeOut(tween())

    private fun NavGraphBuilder.buildNavGraph(
        rootStackNavigationHandler: SubscriptionInfoNavigationHandler,
    ) {
        // Must run before the registrations below, because each reads the handler through
        // requireNavigationHandler, which throws while it is unset.
        navigationHandler = rootStackNavigationHandler
        settings()
        cancellation()
        promoPlan()
    }

    internal val requireNavigationHandler: SubscriptionInfoNavigationHandler
        get() {
            // Reading before any graph build fails with the IllegalStateException raised by
            // error().
            if (!::navigationHandler.isInitialized) {
                error("Необходимо инициализировать navigationHandler")
            }
            return navigationHandler
        }


    private fun NavGraphBuilder.settings() {
        // The with block puts the handler in scope so that composableNavPath resolves against it.
        with(requireNavigationHandler) {
            composableNavPath<SubscriptionInfoNavPath.Settings>(
                content = ComposableSingletonsSubscriptionInfoNavGraphKt.settingsScreenLambda
            )
        }
    }

    private fun NavGraphBuilder.cancellation() {

        with(requireNavigationHandler) {
            // Only this path carries a typed argument, so the typeMap tells navigation how to
            // store SubscriptionCancellationScreenData in the route through its custom NavType.
            composableNavPath<SubscriptionInfoNavPath.CancellationScreens>(
                typeMap = mapOf(typeOf<SubscriptionCancellationScreenData>() to SubscriptionCancellationScreenDataNavType()),
                content = ComposableSingletonsSubscriptionInfoNavGraphKt.cancellationScreenLambda
            )
        }
    }


    private fun NavGraphBuilder.promoPlan() {
        with(requireNavigationHandler) {
            composableNavPath<SubscriptionInfoNavPath.PromoPlan>(
                content = ComposableSingletonsSubscriptionInfoNavGraphKt.promoPlanScreenLambda
            )
        }
    }
}
