/*
 * One-shot commands from the draw view model to its view; ShowError pairs an error with a callback
 * taking the clicked action id.
 */
package ru.belnolor.challenge_shaker.presentation.draw

import ru.belnolor.components.error.UiError

internal sealed class ChallengeShakerDrawViewCommand {

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : ChallengeShakerDrawViewCommand()
}
