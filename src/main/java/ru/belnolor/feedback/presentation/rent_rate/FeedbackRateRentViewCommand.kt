package ru.belnolor.feedback.presentation.rent_rate

import ru.belnolor.util.android.utils.recycler.ClickData

import ru.belnolor.components.error.UiError

internal sealed class FeedbackRateRentViewCommand {
    /**
     * onActionClick receives the tapped action's id; onDismissAction the click that closed the
     * dialog, if any.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
        val onDismissAction: (ClickData?) -> Unit,
    ) : FeedbackRateRentViewCommand()

    /**
     * areaId may be null.
     */
    data class ToggleKeyboard(
        val areaId: String?,
        val show: Boolean,
    ) : FeedbackRateRentViewCommand()
}
