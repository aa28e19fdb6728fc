/*
 * One-off events the favorites list screen sends to its view; each pairs what to show with the
 * callback that handles the user's choice.
 */
package ru.belnolor.favorites.presentation.list

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.UiData


sealed class FavoritesListViewCommand {

    data class ShowError(val uiError: UiError, val onActionClick: (String) -> Unit) : FavoritesListViewCommand()

    data class ShowDialog(val uiData: List<UiData>, val clickAction: (ClickData) -> Unit) : FavoritesListViewCommand()
}
