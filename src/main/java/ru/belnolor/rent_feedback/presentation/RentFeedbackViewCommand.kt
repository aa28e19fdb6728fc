/*
 * Sealed set of commands for the rent feedback view: show, change or close the reasons dialog,
 * show a success dialog, or show an error. Commands that carry lambdas pass user clicks back to
 * their sender.
 */
package ru.belnolor.rent_feedback.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal sealed class RentFeedbackViewCommand {

    /**
     * Data class equality includes the clickAction lambda, so commands with equal items but
     * different lambda instances are unequal.
     */
    data class ShowReasonsDialog(
        val uiItems: List<UiData>,
        val clickAction: (ClickData) -> Unit,
        val cancelable: Boolean,
    ) : RentFeedbackViewCommand()

    object CloseReasonsDialog : RentFeedbackViewCommand()

    data class ChangeDialog(
        val uiItems: List<UiData>
    ) : RentFeedbackViewCommand()

    data class ShowSuccessDialog(
        val data: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit,
    ) : RentFeedbackViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : RentFeedbackViewCommand()
}
