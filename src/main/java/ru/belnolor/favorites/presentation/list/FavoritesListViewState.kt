/*
 * A snapshot of the favorites list screen: a loading flag, list rows, toolbar action text and
 * whether items can be edited.
 */
package ru.belnolor.favorites.presentation.list

import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.favorites.presentation.list.data.SingleFavoriteItemUiData


data class FavoritesListViewState(
    val loading: Boolean,
    val addressItems: List<UiData>,
    val toolbarAction: String,
    val editable: Boolean
)
