/*
 * ShowError and ShowDialog carry click callbacks for the view to invoke.
 */
package ru.belnolor.restrictions.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class RestrictionsViewCommand {
    /**
     * Equality compares these lambdas by reference, so commands match only when they share
     * callback instances; dismissAction may be null.
     */
    data class ShowError(
        val uiError: UiError,
        val clickAction: (String) -> Unit,
        val dismissAction: ((ClickData) -> Unit)?
    ) : RestrictionsViewCommand()

    data class ShowDialog(
        val data: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit
    ) : RestrictionsViewCommand()
    object Hide : RestrictionsViewCommand()
    object Exit : RestrictionsViewCommand()
}
