/*
 * Shows errors that arrive as commands on ErrorUiHandler's uiEvents. Bottom-sheet commands are
 * kept in local state and rendered as an InfoBottomSheet, while toast commands go straight to
 * ToastManager. Both dependencies default to Koin injection. The sheet stays up until its dismiss
 * path clears the state and calls handler.dismiss(). The action button only calls performClick and
 * leaves the state as it is.
 */
package ru.belnolor.rents_long.ui.common.error.manager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import org.koin.compose.koinInject
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.rents_long.ui.common.bottom_sheet.InfoBottomSheet
import ru.belnolor.rents_long.ui.common.bottom_sheet.InfoBottomSheetUiData

@Composable
fun ErrorHandler(
    handler: ErrorUiHandler = koinInject(),
    manager: ToastManager = koinInject()
) {
    // Null means no sheet is shown. A new BottomSheet command replaces any sheet already on
    // screen.
    var data by remember { mutableStateOf<InfoBottomSheetUiData?>(null) }

    ViewCommandsEffect(
        viewCommands = handler.uiEvents,
        onCommand = { commands ->
            when (commands) {
                is ErrorCommands.BottomSheet -> {
                    data = commands.data
                }

                is ErrorCommands.NotificationToast -> {
                    manager.show(commands.data)
                }
            }
        }
    )

    data?.let {
        BottomSheet(
            data = it,
            onAction = { handler.performClick() },
            onDismiss = {
                // Hide the sheet before notifying the handler
                data = null
                handler.dismiss()
            }
        )
    }
}

/**
 * InfoBottomSheet's onFailure callback is what triggers dismissal here.
 */
@Composable
private fun BottomSheet(
    data: InfoBottomSheetUiData,
    onAction: () -> Unit,
    onDismiss: () -> Unit
) {
    InfoBottomSheet(
        data = data,
        onActionClick = onAction,
        onFailure = onDismiss
    )
}
