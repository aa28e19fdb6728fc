// Stand-in for the InAppStory SDK (com.inappstory.sdk, not served): what the story reader reports.
package com.inappstory.sdk.stories.outercallbacks.common.reader

import android.content.Context

data class StoryData(val id: Int, val title: String?, val feed: String?)

data class ContentData(val storyData: StoryData?)

data class SlideData(val story: StoryData?, val index: Int)

enum class ClickAction { BUTTON, SWIPE, GAME, DEEPLINK }

enum class CloseReader { AUTO, CLICK, SWIPE, CUSTOM }

fun interface CallToActionCallback {
    fun callToAction(context: Context, content: ContentData, url: String, action: ClickAction)
}

fun interface CloseStoryCallback {
    fun closeStory(slide: SlideData, action: CloseReader)
}
