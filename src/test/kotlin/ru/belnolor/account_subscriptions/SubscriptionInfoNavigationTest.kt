/*
 * Exercises SubscriptionInfoNavigationHandler on a real NavHostController whose graph holds the
 * three info routes, with Settings as the start destination. The payment methods and details
 * routers are replaced by objects that record the params they receive into opened, and the lambda
 * given to the handler counts flow closes. Each test feeds screen actions into the handler, then
 * checks the current destination, the recorded params and the close count.
 */
package ru.belnolor.account_subscriptions

import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.toRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionCancellationScreenData
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionCancellationScreenDataNavType
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionInfoNavPath
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionInfoNavigationHandler
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionInfoNavigationHelper
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsScreenAction
import ru.belnolor.account_subscriptions.ui.info.activation.SubscriptionPromoPlanScreenAction
import ru.belnolor.account_subscriptions.ui.info.cancellation.SubscriptionCancellationScreenAction
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.details.navigation.DetailsStartParams
import kotlin.reflect.typeOf

/**
 * The subscription info flow (settings, cancellation, promo plan): its screens' actions move between
 * them, leave the flow, or open payment methods and details through those features' routers.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionInfoNavigationTest {

    private val opened = mutableListOf<Any>()
    /**
     * Incremented by the handler's close callback; the tests compare it with the number of closes
     * they expect.
     */
    private var flowClosed = 0

    private val navController = NavHostController(RuntimeEnvironment.getApplication()).apply {
        // The graph is built from composable destinations, which need a ComposeNavigator
        // registered before the graph is assigned.
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = SubscriptionInfoNavPath.Settings) {
            composable<SubscriptionInfoNavPath.Settings> {}
            // The cancellation route carries SubscriptionCancellationScreenData, a custom type, so
            // typeMap must supply its NavType for the value to be written into the route and read
            // back from it.
            composable<SubscriptionInfoNavPath.CancellationScreens>(
                typeMap = mapOf(typeOf<SubscriptionCancellationScreenData>() to SubscriptionCancellationScreenDataNavType()),
            ) {}
            composable<SubscriptionInfoNavPath.PromoPlan> {}
        }
    }

    private val handler = SubscriptionInfoNavigationHandler(
        navController,
        SubscriptionInfoNavigationHelper(
            paymentMethodsRouter = object : PaymentMethodsFeatureRouter {
                override fun openPaymentMethods(params: PaymentMethodsStartParams) {
                    opened += params
                }
            },
            detailsRouter = object : DetailsFeatureRouter {
                override fun openDetails(params: DetailsStartParams) {
                    opened += params
                }

                override fun showDetailsFragment(params: DetailsStartParams) = Unit
            },
        ),
    ) { flowClosed++ }

    @Test
    fun `cancellation opens with its scenario and comes back to settings, where back leaves the flow`() {
        handler.handleSettingsAction(SubscriptionInfoSettingsScreenAction.OpenCancellation("scenario-7"))
        // toRoute decodes the current entry's arguments back into the route class through the same
        // NavType, so the scenario id can be checked after its trip through navigation.
        val cancellation = navController.currentBackStackEntry!!.toRoute<SubscriptionInfoNavPath.CancellationScreens>()
        assertEquals("scenario-7", cancellation.screenData.scenarioId)

        val details = DetailsStartParams(DetailsStartParams.Payload.Json("""{"id":1}"""))
        handler.handleCancellationAction(SubscriptionCancellationScreenAction.OpenDetails(details))
        // Details opens through the details router, which records exactly the params the action
        // carried.
        assertEquals(listOf<Any>(details), opened)

        handler.handleCancellationAction(SubscriptionCancellationScreenAction.BackToSettings)
        assertTrue(navController.currentDestination!!.hasRoute(SubscriptionInfoNavPath.Settings::class))
        // Returning to settings stays inside the flow, so no close has happened yet.
        assertEquals(0, flowClosed)

        // Settings is the first screen: back there closes the whole flow.
        handler.handleSettingsAction(SubscriptionInfoSettingsScreenAction.Back)
        assertEquals(1, flowClosed)
    }

    @Test
    fun `payment methods open through their own router, the promo plan closes the flow`() {
        val params = PaymentMethodsStartParams(PaymentMethodStage.Settings, PaymentMethodsStartParams.Destination.PaymentMethods)
        handler.handleSettingsAction(SubscriptionInfoSettingsScreenAction.OpenPaymentMethods(params))
        assertEquals(listOf<Any>(params), opened)
        // Opening payment methods leaves the flow's own back stack on settings.
        assertTrue(navController.currentDestination!!.hasRoute(SubscriptionInfoNavPath.Settings::class))

        handler.handlePromoPlanAction(SubscriptionPromoPlanScreenAction.Close)
        // The promo plan's Close ends the flow directly, even though that screen was never
        // navigated to in this test.
        assertEquals(1, flowClosed)
    }
}
