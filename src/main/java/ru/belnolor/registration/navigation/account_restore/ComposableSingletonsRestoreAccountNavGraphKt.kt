/*
 * Holds the composable content for the two account-restore destinations; each one renders its
 * screen and forwards user actions to a handler kept on RestoreAccountNavGraph. The confirmation
 * content reads its ConfirmationScreenData from the back-stack entry's typed route, so navigation
 * to it must carry that data.
 */
package ru.belnolor.registration.navigation.account_restore

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.registration.ui.account_restore.confirmation.RestoreAccountConfirmationScreen
import ru.belnolor.registration.ui.account_restore.document.RestoreAccountDocumentScreen

object ComposableSingletonsRestoreAccountNavGraphKt {

    val documentScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { _ ->
            RestoreAccountDocumentScreen(
                onAction = { action ->
                    RestoreAccountNavGraph.navigationHandler?.onDocumentAction(action)
                }
            )
        }

    val confirmationScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { entry ->
            val screenData = entry.toRoute<RestoreAccountNavPath.Confirmation>().screenData
            val handler = RestoreAccountNavGraph.handler
            RestoreAccountConfirmationScreen(
                data = screenData,
                onConfirmationAction = handler::oConfirmationScreenActionClick
            )
        }
}
