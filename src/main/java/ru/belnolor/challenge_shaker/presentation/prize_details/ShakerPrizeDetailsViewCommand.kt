/*
 * Defines the one-shot command the prize-details view model posts to its view: an error with
 * callbacks for its action and its dismissal.
 */
package ru.belnolor.challenge_shaker.presentation.prize_details

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

sealed interface ShakerPrizeDetailsViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String?) -> Unit,
        val onDismissAction: (ClickData?) -> Unit,
    ) : ShakerPrizeDetailsViewCommand
}
