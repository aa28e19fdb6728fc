/*
 * Adapts NewsImageStoryView to the InAppStory SDK's IStoriesListItem. getView creates the view,
 * and each setter expects the SDK's cell to be a RelativeLayout whose first child is that view.
 * Image, title, opened state and id are forwarded to that child. No video view is offered, and
 * audio and video updates are ignored.
 */
package ru.belnolor.news.ui.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.inappstory.sdk.stories.ui.views.IStoriesListItem
import ru.belnolor.util.android.extensions.childViews

internal class NewsListItem(
    private val context: Context,
    private val onDeleteClick: ((Int) -> Unit)? = null,
) : IStoriesListItem {

    /**
     * Returning null means no video view is provided for any item.
     */
    override fun getVideoView(): View? = null

    override fun getView(): View {
        return NewsImageStoryView(context)
    }

    /**
     * colorResId is passed straight through as the fallback card color.
     */
    override fun setImage(
        view: View,
        itemImage: String?,
        colorResId: Int,
    ) {
        (view as RelativeLayout)
            .childViews()[0]
            .let { it as NewsImageStoryView }
            .setImage(itemImage, colorResId)
    }

    /**
     * The listener captures this id, so a tap on the cell's image calls onDeleteClick with this
     * story's id. It does nothing when onDeleteClick is null.
     */
    override fun setId(view: View, id: Int) {
        (view as RelativeLayout)
            .childViews()[0]
            .let { it as NewsImageStoryView }
            .setDeleteClickListener {
                invokeDeleteClick(id)
            }
    }

    /**
     * colorResId becomes the text color; when it is null, the title keeps its current color.
     */
    override fun setTitle(view: View, title: String?, colorResId: Int?) {
        (view as RelativeLayout)
            .childViews()[0]
            .let { it as NewsImageStoryView }
            .setTitle(title, colorResId)
    }

    override fun setHasAudio(view: View, hasAudio: Boolean) {
        // no op
    }

    override fun setVideo(view: View, itemVideo: String?) {
        // no op
    }

    override fun setOpened(view: View, isOpened: Boolean) {
        (view as RelativeLayout)
            .childViews()[0]
            .let { it as NewsImageStoryView }
            .setOpened(isOpened)
    }

    private fun invokeDeleteClick(id: Int) {
        onDeleteClick?.invoke(id)
    }
}
