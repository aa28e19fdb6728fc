/*
 * Turns actions from the document-number and confirmation screens of the restore-account flow into
 * navigation. Moves inside the flow go through navController. Leaving the flow goes either to
 * onCloseFlow or to navigationHelper, which opens screens outside this graph. The Confirmation
 * route that onDocumentAction pushes is one of the two types this handler's pathProvider can
 * rebuild.
 */
package ru.belnolor.registration.navigation.account_restore

import androidx.navigation.NavHostController
import ru.belnolor.deli_compose.navigation.NavigationHandler
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationScreenAction
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentScreenAction

internal class RestoreAccountNavigationHandler(
    val navController: NavHostController,
    private val navigationHelper: RestoreAccountNavigationHelper,
    private val onCloseFlow: () -> Unit,
) : NavigationHandler<RestoreAccountNavPath>() {

    override val pathProvider = RestoreAccountNavPathProvider()

    /**
     * Pops one entry while the controller still has a current entry. When it has none, it closes
     * the whole flow instead of popping an empty stack.
     */
    private fun handleBack() {
        if (navController.currentBackStackEntry == null) {
            close()
        } else {
            navController.popBackStack()
        }
    }

    private fun close() {
        onCloseFlow()
    }

    /**
     * Back and Closed stay within this handler. OpenMainMap, OpenRegistrationPage and
     * ShowDeniedAccess go to the helper, and OpenRegistrationPage passes along its profile status
     * unchanged.
     */
    fun onConfirmationAction(action: RestoreAccountConfirmationScreenAction) {
        when (action) {
            is RestoreAccountConfirmationScreenAction.Back -> handleBack()
            is RestoreAccountConfirmationScreenAction.Closed -> close()
            is RestoreAccountConfirmationScreenAction.OpenMainMap -> {
                navigationHelper.openMainMap()
            }

            is RestoreAccountConfirmationScreenAction.OpenRegistrationPage -> {
                navigationHelper.openRegistrationPage(action.profileStatus)
            }

            is RestoreAccountConfirmationScreenAction.ShowDeniedAccess -> {
                navigationHelper.showDeniedAccess()
            }
        }
    }

    /**
     * The document screen has no Back case here. Closed ends the flow, and Confirmation moves
     * forward inside it.
     */
    fun onDocumentAction(action: RestoreAccountDocumentScreenAction) {
        when (action) {
            is RestoreAccountDocumentScreenAction.Closed -> close()
            is RestoreAccountDocumentScreenAction.Confirmation -> {
                // The entered document number travels inside the route's ConfirmationScreenData,
                // so the Confirmation destination gets it from its own route and not from shared
                // state.
                navController.navigate(
                    RestoreAccountNavPath.Confirmation(
                        ConfirmationScreenData(action.documentNumber)
                    )
                )
            }
        }
    }
}
