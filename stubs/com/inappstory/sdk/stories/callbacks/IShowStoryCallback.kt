// Stand-in for the InAppStory SDK (com.inappstory.sdk, not served): result of showing one story.
package com.inappstory.sdk.stories.callbacks

interface IShowStoryCallback {
    fun onShow()
    fun onError()
}
