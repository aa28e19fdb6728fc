// Stand-in for the InAppStory SDK (com.inappstory.sdk, not served): single story load result.
package com.inappstory.sdk.stories.outercallbacks.common.single

import com.inappstory.sdk.stories.outercallbacks.common.reader.StoryData

interface SingleLoadCallback {
    fun singleLoadSuccess(singleTag: StoryData?)
    fun singleLoadError(source: String?, singleError: String?)
}
