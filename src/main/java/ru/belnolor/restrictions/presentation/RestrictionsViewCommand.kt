package ru.belnolor.restrictions.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError

sealed class RestrictionsViewCommand {
    /**
     * Dismiss action is optional; null means dismissing the error runs no callback.
     */
    data class ShowError(
        val uiError: UiError,
        val clickAction: (Any?) -> Unit,
        val dismissAction: ((Any?) -> Unit)?
    ) : RestrictionsViewCommand()

    /**
     * Lambdas break data-class equality, so two equal-looking commands rarely compare equal.
     */
    data class ShowDialog(
        val data: TitledDialogUiData,
        val clickAction: (Any?) -> Unit
    ) : RestrictionsViewCommand()
    object Hide : RestrictionsViewCommand()
    object Exit : RestrictionsViewCommand()
}
