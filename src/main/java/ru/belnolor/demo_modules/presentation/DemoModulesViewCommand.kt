/*
 * One-shot command from the view model that asks the view to show a titled dialog and to report
 * the user's choice back through clickAction.
 */
package ru.belnolor.demo_modules.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class DemoModulesViewCommand {

    data class ShowDialog(
        val data: TitledDialogUiData,
        val clickAction: (ClickData) -> Unit
    ) : DemoModulesViewCommand()
}
