package ru.belnolor.feedback.presentation.rent_rate

import ru.belnolor.components.error.UiError

internal sealed class FeedbackRateRentViewCommand {
    /**
     * Both callbacks receive the same UiError, so handlers know which error was acted on.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (UiError) -> Unit,
        val onDismissAction: (UiError) -> Unit,
    ) : FeedbackRateRentViewCommand()

    /**
     * areaId may be null.
     */
    data class ToggleKeyboard(
        val areaId: String?,
        val show: Boolean,
    ) : FeedbackRateRentViewCommand()
}
