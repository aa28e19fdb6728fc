/*
 * Lists the one-shot actions the request form view model sends to its view: going back, showing or
 * hiding the keyboard, and showing an error sheet.
 */
package ru.belnolor.b2b.presentation.request_form

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

internal sealed class B2BRequestFormViewCommand {
    object Back : B2BRequestFormViewCommand()

    data class ToggleKeyboard(val isVisible: Boolean) : B2BRequestFormViewCommand()

    /**
     * Carries the mapped error together with the view model's callbacks for the action button and
     * for dismissal.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
        val dismissAction: ((ClickData?) -> Unit)?
    ) : B2BRequestFormViewCommand()
}
