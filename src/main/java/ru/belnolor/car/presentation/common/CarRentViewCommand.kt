/*
 * Defines the commands sent to the rent view: dialogs, partner navigation, card expand and
 * collapse, offsets, media, permission and Bluetooth requests, scrolling, errors and exit.
 * Commands that carry lambdas include them in equality, so two commands differ when their function
 * objects are not equal.
 */
package ru.belnolor.car.presentation.common

import ru.belnolor.cars_partner_api.navigation.CarsPartnerRouter
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class CarRentViewCommand {
    /**
     * uiItems and clickAction are lateinit, so they must be set after construction and before
     * equals, hashCode or toString run; otherwise reading them throws
     * UninitializedPropertyAccessException.
     */
    class ShowDialog : CarRentViewCommand() {
        lateinit var uiItems: List<UiData>
        lateinit var clickAction: (ClickData) -> Unit
        var dismissAction: ((ClickData?) -> Unit)? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowDialog) return false
            return uiItems == other.uiItems &&
                clickAction == other.clickAction &&
                dismissAction == other.dismissAction
        }

        /**
         * Mixes the three fields with a multiplier of 31 and counts a null dismissAction as 0,
         * which keeps the hash consistent with equals.
         */
        override fun hashCode(): Int {
            var result = uiItems.hashCode()
            result = 31 * result + clickAction.hashCode()
            result = 31 * result + (dismissAction?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "ShowDialog(uiItems=$uiItems, clickAction=$clickAction, dismissAction=$dismissAction)"
    }

    data class OpenCarsPartner(val router: CarsPartnerRouter) : CarRentViewCommand()
    data class UpdateActionsOffset(val offset: Float) : CarRentViewCommand()
    data class ExpandCard(val updatePeek: Boolean) : CarRentViewCommand()
    data class CollapseCard(val updatePeek: Boolean) : CarRentViewCommand()
    data class PlayRentStopMedia(val mediaResId: Int) : CarRentViewCommand()
    data class ShowTitledDialog(
        val data: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit
    ) : CarRentViewCommand()

    object ShowCantProceedWithoutGeoPermissionDialog : CarRentViewCommand()
    /**
     * Being a data object, it gets a generated toString showing its name, which the plain objects
     * here lack.
     */
    data object RequestBleTurnOn : CarRentViewCommand()
    data class RequestPermission(val permissionList: List<String>) : CarRentViewCommand()
    object ScrollToTop : CarRentViewCommand()
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
        val dismissAction: ((ClickData) -> Unit)? = null
    ) : CarRentViewCommand()

    object Exit : CarRentViewCommand()
}
