package ru.belnolor.wallet.presentation.common

import ru.belnolor.components.error.UiError

sealed class WalletCommonViewCommand {

    /**
     * onActionOkClick receives the same UiError shown, so a handler can tell which error was
     * confirmed; dismissAction is optional and defaults to null.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (UiError) -> Unit,
        val dismissAction: ((UiError) -> Unit)? = null,
    ) : WalletCommonViewCommand()

    object ScrollContentToTop : WalletCommonViewCommand()
}
