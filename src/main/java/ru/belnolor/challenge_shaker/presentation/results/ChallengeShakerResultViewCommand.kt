package ru.belnolor.challenge_shaker.presentation.results

import ru.belnolor.components.error.UiError

/**
 * One-off commands for the results screen, kept apart from persistent state.
 */
sealed class ChallengeShakerResultViewCommand {
    /**
     * onActionClick gets the same UiError back so the handler can tell which error was acted on.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (UiError) -> Unit,
    ) : ChallengeShakerResultViewCommand()
}
