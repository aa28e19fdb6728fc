package ru.belnolor.rents_long.ui.common.error.manager

import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.rents_long.ui.common.bottom_sheet.InfoBottomSheetUiData

/**
 * How an error reaches the user: an information sheet or a toast.
 */
sealed interface ErrorCommands {

    data class BottomSheet(val data: InfoBottomSheetUiData) : ErrorCommands

    data class NotificationToast(val data: ToastUiData) : ErrorCommands
}
