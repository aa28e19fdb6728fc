/*
 * One-shot screen commands; ShowError pairs an error with a handler for its action strings.
 */
package ru.belnolor.challenge_shaker.presentation.prizes

import ru.belnolor.components.error.UiError

sealed interface ShakerPrizesCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (action: String) -> Unit,
    ) : ShakerPrizesCommand
}
