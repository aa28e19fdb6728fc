package ru.belnolor.radar.presentation.setup

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError

/**
 * One-shot commands for the setup screen. Each one that carries a callback expects the view to
 * pass the user's choice back through it.
 */
sealed class RadarSetupViewCommand {
    data class ShowDialog(val uiData: List<DialogListItemUiData<RadarSetupPopUpAction>>,
                          val clickAction: (RadarSetupPopUpAction) -> Unit) : RadarSetupViewCommand()

    /**
     * A null clickAction means taps on the dialog's actions report nothing back.
     */
    data class ShowTitledDialog(val data: TitledDialogUiData<RadarSetupPopUpAction>,
                                val clickAction: ((RadarSetupPopUpAction) -> Unit)?) : RadarSetupViewCommand()

    data class RequestPermission(val permission: String) : RadarSetupViewCommand()
    data class ShowError(val uiError: UiError, val onActionClick: (ErrorAction) -> Unit) : RadarSetupViewCommand()
}
