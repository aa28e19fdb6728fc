package ru.belnolor.wallet.presentation.common

import ru.belnolor.components.error.UiError
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class WalletCommonViewCommand {

    /**
     * onActionOkClick receives the dialog's Ok action, so a handler can tell which action id was
     * confirmed; dismissAction is optional and defaults to null.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (UiBlockAction.Ok) -> Unit,
        val dismissAction: ((ClickData) -> Unit)? = null,
    ) : WalletCommonViewCommand()

    object ScrollContentToTop : WalletCommonViewCommand()
}
