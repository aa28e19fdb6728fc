/*
 * One-off commands for the documents screen: a dialog of rows whose clicks go to a callback, and
 * an error whose chosen action string goes to another.
 */
package ru.belnolor.registration.presentation.documents_list

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class RegistrationDocumentsViewCommand {

    data class ShowDialog(
        val uiData: List<UiData>,
        val clickAction: (ClickData) -> Unit,
    ) : RegistrationDocumentsViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : RegistrationDocumentsViewCommand()
}
