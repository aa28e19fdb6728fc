package ru.belnolor.splash.presentation

import ru.belnolor.components.error.UiError
import ru.belnolor.components.view.base.DialogData

/**
 * One-off UI actions the fragment handles, as opposed to persistent view state.
 */
sealed class SplashViewCommand {

    /**
     * The callback receives the error screen's action argument, untyped.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Any?) -> Unit
    ) : SplashViewCommand()

    data class ShowDialog(
        val uiItems: List<DialogData<*>>,
        val clickAction: (Any?) -> Unit
    ) : SplashViewCommand()
}
