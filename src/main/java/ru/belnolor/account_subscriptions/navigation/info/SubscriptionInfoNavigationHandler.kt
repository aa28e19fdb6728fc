/*
 * Turns screen actions from the subscription info flow into navigation: moves inside the flow go
 * through the NavHostController, moves to other features go through the helper's routers, and
 * leaving the flow calls onCloseFlow. Each screen has its own handle method, and the shared back()
 * decides between popping and closing.
 */
package ru.belnolor.account_subscriptions.navigation.info

import androidx.navigation.NavHostController
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsScreenAction
import ru.belnolor.account_subscriptions.ui.info.activation.SubscriptionPromoPlanScreenAction
import ru.belnolor.account_subscriptions.ui.info.cancellation.SubscriptionCancellationScreenAction
import ru.belnolor.deli_compose.navigation.NavigationHandler
import ru.belnolor.details.navigation.DetailsStartParams

class SubscriptionInfoNavigationHandler(
    val navController: NavHostController,
    private val navigationHelper: SubscriptionInfoNavigationHelper,
    private val onCloseFlow: () -> Unit,
) : NavigationHandler<SubscriptionInfoNavPath>() {
    override val pathProvider: SubscriptionInfoNavPathProvider =
        SubscriptionInfoNavPathProvider()

    /**
     * When no entry sits below the current one, the flow's first screen is showing, so the whole
     * flow is closed instead of popping that screen.
     */
    private fun back() {
        if (navController.previousBackStackEntry == null) {
            closeFlow()
        } else {
            navController.popBackStack()
        }
    }

    private fun closeFlow() = onCloseFlow()

    fun handleSettingsAction(action: SubscriptionInfoSettingsScreenAction) {
        when (action) {
            is SubscriptionInfoSettingsScreenAction.Back -> back()
            is SubscriptionInfoSettingsScreenAction.OpenCancellation -> {
                // Pushes a new cancellation route on top of Settings; its data is serialized into
                // the route, and BackToSettings later pops it.
                navController.navigate(
                    SubscriptionInfoNavPath.CancellationScreens(
                        SubscriptionCancellationScreenData(action.data),
                    ),
                )
            }

            is SubscriptionInfoSettingsScreenAction.OpenPaymentMethods -> {
                // Leaves this flow's graph: payment methods are opened by another feature's
                // router, not by navController.
                navigationHelper.paymentMethodsRouter.openPaymentMethods(action.params)
            }
        }
    }

    /**
     * Exit closes the flow from any depth, while Back steps out one screen at a time.
     */
    fun handleCancellationAction(action: SubscriptionCancellationScreenAction) {
        when (action) {
            is SubscriptionCancellationScreenAction.Back -> back()
            is SubscriptionCancellationScreenAction.BackToSettings -> {
                // Pops every cancellation screen above Settings while keeping Settings itself;
                // does nothing if Settings is absent from the stack.
                // The reified form: the served navigation (2.8) has no popBackStack(KClass, ...), so a
                // class literal would be taken as a route object and fail to serialize.
                navController.popBackStack<SubscriptionInfoNavPath.Settings>(inclusive = false)
            }

            is SubscriptionCancellationScreenAction.Exit -> closeFlow()
            is SubscriptionCancellationScreenAction.OpenDetails -> {
                openDetails(action.params)
            }
        }
    }

    /**
     * The promo plan screen only offers Close, which ends the flow instead of popping back.
     */
    fun handlePromoPlanAction(action: SubscriptionPromoPlanScreenAction) {
        when (action) {
            is SubscriptionPromoPlanScreenAction.Close -> closeFlow()
        }
    }

    private fun openDetails(params: DetailsStartParams) {
        navigationHelper.detailsRouter.openDetails(params)
    }
}
