package ru.belnolor.rents_history.presentation.payment_details

import ru.belnolor.components.error.UiError

/**
 * Sealed, so a when over its commands can list every case; for now ShowError is the only one.
 */
internal sealed class HistoryPaymentDetailsViewCommand {

    /** Show an error message  */
    data class ShowError(
        /** ui error */
        val uiError: UiError,
        /** action click handler */
        val onActionClick: (String) -> Unit,
    ) : HistoryPaymentDetailsViewCommand()
}
