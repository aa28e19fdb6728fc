/*
 * Supplies the InAppStory SDK's favorites cell. getFavoriteItem builds a NewsFavoritesStoryView of
 * the given size. setImages turns the SDK's parallel image and background lists into
 * FavoritesImageUiData for that view's grid, and hides the view when no usable pairs remain.
 */
package ru.belnolor.news.ui.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.inappstory.sdk.stories.ui.views.IGetFavoriteListItem
import ru.belnolor.news.presentation.data.FavoritesImageUiData
import ru.belnolor.util.android.extensions.childViews
import ru.belnolor.util.android.extensions.setVisible

internal class NewsFavoriteListItem(
    private val context: Context,
    private val size: Int,
) : IGetFavoriteListItem {

    override fun getFavoriteItem(): View {
        return NewsFavoritesStoryView(
            context = context,
            itemSize = size,
        )
    }

    override fun setImages(
        favCell: View,
        itemImages: List<*>,
        itemBackgrounds: List<*>,
        colorResId: Int,
    ) {
        // Expects favCell to be a RelativeLayout whose first child is the view from
        // getFavoriteItem; the casts throw otherwise.
        val view = (favCell as RelativeLayout).childViews()[0] as NewsFavoritesStoryView
        // zip stops at the shorter list, so 3 urls with 2 colors give 2 pairs. A pair is dropped
        // when its url is not a String or its color is not an Int.
        val uiDataList = itemImages
            .zip(itemBackgrounds)
            .mapNotNull { (url, color) ->
                if (url !is String || color !is Int) return@mapNotNull null
                FavoritesImageUiData(url, color)
            }

        // The view is hidden rather than shown as an empty grid.
        if (uiDataList.isNotEmpty()) {
            view.setVisible(true)
            view.setUiData(uiDataList)
        } else {
            view.setVisible(false)
        }
    }

    override fun bindFavoriteItem(
        favList: View,
        favTitles: List<*>,
        colorResId: Int,
    ) {
        // no op
    }
}
