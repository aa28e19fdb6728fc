/*
 * Commands for the SberPay screen: show an error with a click handler and an optional dismiss
 * handler, or exit.
 */
package ru.belnolor.sberpay.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class SberPayViewCommand {

    data class ShowError(
        val uiError: UiError,
        val clickAction: (String) -> Unit,
        val onDismissAction: ((ClickData?) -> Unit)?
    ) : SberPayViewCommand()

    object Exit : SberPayViewCommand()
}
