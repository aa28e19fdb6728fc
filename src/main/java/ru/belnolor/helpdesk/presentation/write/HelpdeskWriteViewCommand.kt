/*
 * Sealed set of commands for a helpdesk write view: clear focus, show an error with an action
 * callback, inject input text, or show a dialog of items.
 */
package ru.belnolor.helpdesk.presentation.write

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class HelpdeskWriteViewCommand {

    object ClearFocus : HelpdeskWriteViewCommand()

    /**
     * These data classes hold lambdas, so equals compares the callbacks by reference, and two
     * commands with equal data but different lambda instances are unequal.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : HelpdeskWriteViewCommand()

    data class InjectInput(val input: String) : HelpdeskWriteViewCommand()

    data class ShowDialog(
        val uiData: List<UiData>,
        val clickAction: (ClickData) -> Unit
    ) : HelpdeskWriteViewCommand()
}
