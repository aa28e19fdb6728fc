/*
 * One-shot commands from the splash view model to the fragment. Each one shows either an error
 * screen or a dialog and carries the callback for the user's action on it.
 */
package ru.belnolor.splash.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class SplashViewCommand {

    /**
     * The callback receives the id of the error screen's action.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : SplashViewCommand()

    data class ShowDialog(
        val uiItems: List<UiData>,
        val clickAction: (ClickData) -> Unit
    ) : SplashViewCommand()
}
