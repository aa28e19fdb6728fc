/*
 * Closed set of article view commands: exit, or show an error with an action callback.
 */
package ru.belnolor.faq.presentation.command

import ru.belnolor.components.error.UiError

sealed class ArticleViewCommand {

    object Exit : ArticleViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Any?) -> Unit
    ) : ArticleViewCommand()
}
