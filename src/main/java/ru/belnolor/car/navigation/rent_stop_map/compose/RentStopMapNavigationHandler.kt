/*
 * Turns map-screen actions into navigation. handleAction dispatches on the action type and picks
 * one of three outcomes: it pops the in-graph back stack, opens another feature through
 * RentStopMapNavigationHelper, or calls onCloseFlow to end the flow. The when covers cases from
 * both MapSelectAddressScreenAction and RentStopMapScreenAction. The caller owns the
 * NavHostController, and RentStopMapNavGraph reaches it through getNavController.
 */
package ru.belnolor.car.navigation.rent_stop_map.compose

import androidx.navigation.NavHostController
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenAction
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapScreenAction
import ru.belnolor.deli_compose.navigation.NavigationHandler

class RentStopMapNavigationHandler(
    private val navController: NavHostController,
    private val navigationHelper: RentStopMapNavigationHelper,
    private val onCloseFlow: () -> Unit,
) : NavigationHandler<RentStopMapNavPath>() {

    override val pathProvider: RentStopMapNavPathProvider =
        RentStopMapNavPathProvider()

    /**
     * NavHost uses this controller, so handleBack pops the same back stack that the graph
     * displays.
     */
    fun getNavController(): NavHostController = navController

    fun handleAction(
        action: MapSelectAddressScreenAction,
    ) {
        when (action) {
            is MapSelectAddressScreenAction.Back -> handleBack()
            is MapSelectAddressScreenAction.OpenSearch -> onOpenSearch(action)
            is RentStopMapScreenAction.OpenRestrictions -> onOpenRestrictions(action)
            is RentStopMapScreenAction.OpenDetails -> onOpenDetails(action)
            is RentStopMapScreenAction.OpenCamera -> onOpenCamera(action)
            is RentStopMapScreenAction.ShowDialogAddParkingData -> onShowAddParkingDialog(action)
        }
    }

    private fun handleBack() {
        // With no previous entry, the current screen is the only one on the stack. For example,
        // back pressed on Map as the start destination gives null, so the whole flow closes
        // instead of leaving an empty stack.
        if (navController.previousBackStackEntry == null) {
            invokeOnClose()
        } else {
            navController.popBackStack()
        }
    }

    private fun invokeOnClose() {
        onCloseFlow()
    }

    private fun onOpenCamera(
        action: RentStopMapScreenAction.OpenCamera,
    ) {
        navigationHelper.showConditionCamera(action.params)
        // Unlike the other actions, opening the camera also ends this flow right after the camera
        // is started.
        invokeOnClose()
    }

    private fun onOpenDetails(
        action: RentStopMapScreenAction.OpenDetails,
    ) {
        // Details, restrictions, search and add-parking leave the flow open and only delegate to
        // the helper.
        navigationHelper.showDetails(action.params)
    }

    private fun onOpenRestrictions(
        action: RentStopMapScreenAction.OpenRestrictions,
    ) {
        navigationHelper.showRestrictions(action.params)
    }

    private fun onOpenSearch(
        action: MapSelectAddressScreenAction.OpenSearch,
    ) {
        navigationHelper.showAddressSearch(action.params)
    }

    private fun onShowAddParkingDialog(
        action: RentStopMapScreenAction.ShowDialogAddParkingData,
    ) {
        navigationHelper.showAddParking(action.params)
    }

}
