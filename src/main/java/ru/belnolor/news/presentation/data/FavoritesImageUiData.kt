/*
 * Favorites image row data keyed by its URL, so equal URLs count as one item.
 */
package ru.belnolor.news.presentation.data

import androidx.annotation.ColorInt
import ru.belnolor.util.android.utils.recycler.UiData

internal data class FavoritesImageUiData(
    val url: String,
    @ColorInt val backgroundColor: Int
) : UiData {

    override val itemKey: String get() = url
}
