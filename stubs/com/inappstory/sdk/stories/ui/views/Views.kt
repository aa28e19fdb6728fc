// Stand-in for the InAppStory SDK (com.inappstory.sdk, not served): the views an app supplies to
// the reader and the stories list.
package com.inappstory.sdk.stories.ui.views

import android.content.Context
import android.view.View

interface IStoryReaderLoaderView {
    fun getView(context: Context): View
}

interface IStoriesListItem {
    fun getView(): View
    fun getVideoView(): View?
    fun setId(view: View, id: Int)
    fun setTitle(view: View, title: String?, colorResId: Int?)
    fun setImage(view: View, itemImage: String?, colorResId: Int)
    fun setHasAudio(view: View, hasAudio: Boolean)
    fun setVideo(view: View, itemVideo: String?)
    fun setOpened(view: View, isOpened: Boolean)
}

interface IGetFavoriteListItem {
    fun getFavoriteItem(): View
    fun setImages(favCell: View, itemImages: List<*>, itemBackgrounds: List<*>, colorResId: Int)
    fun bindFavoriteItem(favList: View, favTitles: List<*>, colorResId: Int)
}
