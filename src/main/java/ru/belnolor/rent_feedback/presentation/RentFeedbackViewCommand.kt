package ru.belnolor.rent_feedback.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError

/**
 * Sealed so that handling of commands sent from the presenter to the view can cover every case.
 */
internal sealed class RentFeedbackViewCommand {

    /**
     * cancelable controls whether the user can dismiss the reasons dialog without choosing an
     * item.
     */
    data class ShowReasonsDialog(
        val uiItems: List<BottomDialogListItem.Clickable>,
        val clickAction: (BottomDialogListItem.Clickable) -> Unit,
        val cancelable: Boolean,
    ) : RentFeedbackViewCommand()

    object CloseReasonsDialog : RentFeedbackViewCommand()

    /**
     * Replaces the items of the dialog that is already open.
     */
    data class ChangeDialog(
        val uiItems: List<BottomDialogListItem>
    ) : RentFeedbackViewCommand()

    data class ShowSuccessDialog(
        val data: TitledDialogUiData,
        val clickAction: (TitledDialogClickAction) -> Unit,
    ) : RentFeedbackViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (UiError) -> Unit,
    ) : RentFeedbackViewCommand()
}
