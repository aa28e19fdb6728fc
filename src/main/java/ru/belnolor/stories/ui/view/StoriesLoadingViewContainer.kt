/*
 * Hands the stories SDK a full-size StoriesLoadingView through its IStoryReaderLoaderView
 * interface.
 */
package ru.belnolor.stories.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.inappstory.sdk.stories.ui.views.IStoryReaderLoaderView

internal class StoriesLoadingViewContainer : IStoryReaderLoaderView {

    /**
     * Creates a new view on each call, and MATCH_PARENT in both directions makes it fill its
     * parent.
     */
    override fun getView(context: Context): View = StoriesLoadingView(context).apply {
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
