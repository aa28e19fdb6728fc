/*
 * A closed set of four view commands: dismiss the dialog, show a bottom dialog built from list
 * items, show an error whose action runs a callback, or exit.
 */
package ru.belnolor.rating.presentation.details.data

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.UiData

internal sealed class RatingViewCommand {

    object DismissDialog : RatingViewCommand()

    data class ShowBottomDialog(val uiItems: List<UiData>) : RatingViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Unit) -> Unit
    ) : RatingViewCommand()

    object Exit : RatingViewCommand()
}
