/*
 * Commands for the rating info screen: show a bottom dialog or an alert, each with list items and
 * a click handler, or hide the bottom dialog.
 */
package ru.belnolor.rating.presentation.details.data

import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.android.utils.recycler.ClickData

internal sealed class RatingInfoViewCommand {

    data class ShowBottomDialog(
        val uiItems: List<UiData>,
        val clickAction: (ClickData) -> Unit,
    ) : RatingInfoViewCommand()

    data class ShowAlert(
        val uiItems: List<UiData>,
        val clickAction: (ClickData) -> Unit,
    ) : RatingInfoViewCommand()

    object HideBottomDialog : RatingInfoViewCommand()
}
