/*
 * One-off view commands: request favorite stories loading, or show an error with an action
 * callback.
 */
package ru.belnolor.news.presentation.favorites

import ru.belnolor.components.error.UiError

internal sealed class FavoritesViewCommand {

    object LoadFavoriteStories : FavoritesViewCommand()

    data class ShowError(val uiError: UiError, val onActionClick: (String?) -> Unit) : FavoritesViewCommand()
}
