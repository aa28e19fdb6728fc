/*
 * Closed set of view commands; the error command pairs a UI error with a handler that is called
 * with its Ok action.
 */
package ru.belnolor.account_merge.presentation

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.error.UiError

internal sealed class MergeAccountViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (UiBlockAction.Ok) -> Unit,
    ) : MergeAccountViewCommand()

}
