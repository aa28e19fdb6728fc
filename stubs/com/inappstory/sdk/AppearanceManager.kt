// Stand-in for the InAppStory SDK's appearance settings (com.inappstory.sdk, not served): holds the
// reader and list settings the app sets.
package com.inappstory.sdk

import com.inappstory.sdk.stories.ui.views.IGetFavoriteListItem
import com.inappstory.sdk.stories.ui.views.IStoriesListItem
import com.inappstory.sdk.stories.ui.views.IStoryReaderLoaderView

/**
 * In this stub the settings are only kept: StoriesAdapter reads just the list item interface and
 * height, and no reader opens to use the rest.
 */
class AppearanceManager {

    var readerRadius = 0
    var loaderView: IStoryReaderLoaderView? = null
    var closePosition = 0
    var readerAnimation = 0
    var closeIcon = 0
    var hasShare = false
    var hasFavorite = false
    var hasLike = false
    var likeIcon = 0
    var dislikeIcon = 0
    var favoriteIcon = 0
    var presentationStyle = 0
    var listItemMargin = 0
    var listItemHeight = 0
    var listItem: IStoriesListItem? = null
    var favoriteListItem: IGetFavoriteListItem? = null

    fun csReaderRadius(value: Int) = apply { readerRadius = value }
    fun csStoryLoaderView(value: IStoryReaderLoaderView) = apply { loaderView = value }
    fun csClosePosition(value: Int) = apply { closePosition = value }
    fun csStoryReaderAnimation(value: Int) = apply { readerAnimation = value }
    fun csCloseIcon(value: Int) = apply { closeIcon = value }
    fun csHasShare(value: Boolean) = apply { hasShare = value }
    fun csHasFavorite(value: Boolean) = apply { hasFavorite = value }
    fun csHasLike(value: Boolean) = apply { hasLike = value }
    fun csLikeIcon(value: Int) = apply { likeIcon = value }
    fun csDislikeIcon(value: Int) = apply { dislikeIcon = value }
    fun csFavoriteIcon(value: Int) = apply { favoriteIcon = value }
    fun csStoryReaderPresentationStyle(value: Int) = apply { presentationStyle = value }
    fun csListItemMargin(value: Int) = apply { listItemMargin = value }
    fun csListItemHeight(value: Int) = apply { listItemHeight = value }
    fun csListItemInterface(value: IStoriesListItem) = apply { listItem = value }
    fun csFavoriteListItemInterface(value: IGetFavoriteListItem) = apply { favoriteListItem = value }

    companion object {
        private var common: AppearanceManager? = null

        fun setCommonInstance(manager: AppearanceManager) {
            common = manager
        }

        /** The settings set last, or defaults before any. */
        fun getCommonInstance(): AppearanceManager = common ?: AppearanceManager().also { common = it }
    }
}
