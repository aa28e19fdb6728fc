/*
 * Turns actions from the fix tariff map screen into navigation. Back is handled on the local nav
 * controller, and every other action is handed to the helper together with the parameters the
 * action carries. Routes of this graph are resolved through the flow's own path provider. Leaving
 * the flow entirely is left to the caller's onCloseFlow callback.
 */
package ru.belnolor.fix.navigation

import androidx.navigation.NavHostController

import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenAction
import ru.belnolor.deli_compose.navigation.NavigationHandler
import ru.belnolor.fix.presentation.map.FixTariffMapScreenAction

internal class FixTariffNavigationHandler(
    val navController: NavHostController,
    private val navigationHelper: FixTariffNavigationHelper,
    private val onCloseFlow: () -> Unit,
) : NavigationHandler<FixTariffNavPath>() {

    override val pathProvider = FixTariffNavPathProvider()

    /**
     * Takes the shared map action type, so generic map actions and the fix tariff subtypes arrive
     * through one entry point and are told apart by type checks.
     */
    fun handleAction(action: MapSelectAddressScreenAction) {
        when (action) {
            is MapSelectAddressScreenAction.Back -> navigateBack()
            is MapSelectAddressScreenAction.OpenSearch -> openSearch(action)
            is FixTariffMapScreenAction.OpenPaymentMethods -> openPaymentMethods(action)
            is FixTariffMapScreenAction.OpenInsurance -> openInsurance(action)
            is FixTariffMapScreenAction.OpenRestrictions -> openRestrictions(action)
            is FixTariffMapScreenAction.OpenQuiz -> openQuiz(action)
            // Matched by equality instead of a type check, because this action carries no
            // parameters.
            FixTariffMapScreenAction.OpenAppSettings -> openAppSettings()
        }
    }

    private fun openSearch(action: MapSelectAddressScreenAction.OpenSearch) {
        navigationHelper.openSearch(action.params)
    }

    private fun openPaymentMethods(action: FixTariffMapScreenAction.OpenPaymentMethods) {
        navigationHelper.openPaymentMethods(action.paymentMethodsStartParams)
    }

    private fun openInsurance(action: FixTariffMapScreenAction.OpenInsurance) {
        navigationHelper.openInsurance(action.insuranceStartParams)
    }

    private fun openRestrictions(action: FixTariffMapScreenAction.OpenRestrictions) {
        navigationHelper.openRestrictions(action.restrictionsStartParams)
    }

    private fun openAppSettings() {
        navigationHelper.openAppSettings()
    }

    private fun openQuiz(action: FixTariffMapScreenAction.OpenQuiz) {
        navigationHelper.openQuiz(action.params)
    }

    private fun navigateBack() {
        // When the map is the first entry of this graph, there is nothing to pop, so the whole
        // flow is closed through the callback. Otherwise a single entry is popped.
        if (navController.previousBackStackEntry == null) {
            closeFlow()
        } else {
            navController.popBackStack()
        }
    }

    private fun closeFlow() {
        onCloseFlow.invoke()
    }
}
