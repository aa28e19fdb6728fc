/*
 * Commands for the results view; its only command shows a UiError with an action callback that
 * takes a String.
 */
package ru.belnolor.challenge_shaker.presentation.results

import ru.belnolor.components.error.UiError

internal sealed class ChallengeShakerResultViewCommand {
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : ChallengeShakerResultViewCommand()
}
