/*
 * One-shot commands the categories screen sends to its view; ShowError carries a callback that
 * receives the chosen action as text.
 */
package ru.belnolor.faq.presentation.command

import ru.belnolor.components.error.UiError

sealed class CategoriesCommand {

    object HideKeyboard : CategoriesCommand()
    object ScrollToStart : CategoriesCommand()
    object Exit : CategoriesCommand()
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : CategoriesCommand()
}
