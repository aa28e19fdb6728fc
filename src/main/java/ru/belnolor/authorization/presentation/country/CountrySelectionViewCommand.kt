/*
 * One-shot commands for the country screen, where ShowError carries the mapped error and the
 * callback for the dialog's action.
 */
package ru.belnolor.authorization.presentation.country

import ru.belnolor.components.error.UiError

internal sealed class CountrySelectionViewCommand {

    class ShowError internal constructor(
        val error: UiError,
        val onActionClick: (String?) -> Unit
    ) : CountrySelectionViewCommand()
}
