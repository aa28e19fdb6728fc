/*
 * One-shot view commands: scroll the list to its start, or show an error whose callback gets the
 * tapped action key.
 */
package ru.belnolor.helpdesk.presentation.categories

import ru.belnolor.components.error.UiError

internal sealed class HelpdeskCategoriesViewCommand {

  object ScrollToStart : HelpdeskCategoriesViewCommand()

  data class ShowError(
    val error: UiError,
    val onActionClick: (key: String?) -> Unit
  ) : HelpdeskCategoriesViewCommand()
}
