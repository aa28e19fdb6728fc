/*
 * Rendered favorites screen: placeholder, edit and delete icon visibility, and the drawable for
 * the edit icon.
 */
package ru.belnolor.news.presentation.favorites

import androidx.annotation.DrawableRes
import ru.belnolor.news.presentation.data.NewsPlaceholderUiData

internal data class FavoritesViewState(
    val placeholderUiData: NewsPlaceholderUiData,
    val showEditIcon: Boolean,
    val showDeleteIcons: Boolean,
    @DrawableRes val editIconResId: Int
)
