/*
 * Declares one-off commands for the activation-pending screen. Its only command shows an error
 * with an action callback and an optional dismiss callback.
 */
package ru.belnolor.registration.presentation.activation_pending

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

internal sealed class ActivationPendingViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
        val onDismissClick: ((ClickData?) -> Unit)?
    ) : ActivationPendingViewCommand()
}
