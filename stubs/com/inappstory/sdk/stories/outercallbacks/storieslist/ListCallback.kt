// Stand-in for the InAppStory SDK (com.inappstory.sdk, not served): stories list events.
package com.inappstory.sdk.stories.outercallbacks.storieslist

import com.inappstory.sdk.stories.outercallbacks.common.reader.StoryData

interface ListCallback {
    fun storiesLoaded(size: Int, feed: String?, list: List<StoryData?>?)
    fun storiesUpdated(size: Int, feed: String?, list: List<StoryData?>?)
    fun loadError(feed: String?)
    fun itemClick(story: StoryData?, index: Int)
}
