// Stand-in for the InAppStory SDK (com.inappstory.sdk, not served): load error callback.
package com.inappstory.sdk.stories.outercallbacks.common.errors

interface ErrorCallback {
    fun loadListError(error: String?)
    fun noConnection()
    fun cacheError()
    fun sessionError()
    fun emptyLinkError()
}
