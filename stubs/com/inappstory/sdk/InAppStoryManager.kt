// Stand-in for the InAppStory SDK's manager (com.inappstory.sdk, not served): keeps the session
// settings and callbacks the app hands it. No story server is reachable from here, so every feed
// loads empty and no single story can be shown.
package com.inappstory.sdk

import android.content.Context
import com.inappstory.sdk.stories.callbacks.IShowStoryCallback
import com.inappstory.sdk.stories.outercallbacks.common.errors.ErrorCallback
import com.inappstory.sdk.stories.outercallbacks.common.onboarding.OnboardingLoadCallback
import com.inappstory.sdk.stories.outercallbacks.common.reader.CallToActionCallback
import com.inappstory.sdk.stories.outercallbacks.common.reader.CloseStoryCallback
import com.inappstory.sdk.stories.outercallbacks.common.single.SingleLoadCallback

class InAppStoryManager private constructor(
    val apiKey: String,
    private var userId: String,
) {

    private var tags: List<String> = emptyList()
    private var placeholders: Map<String, String> = emptyMap()
    private val favorites = mutableSetOf<Int>()

    private var callToActionCallback: CallToActionCallback? = null
    private var onboardingLoadCallback: OnboardingLoadCallback? = null
    private var singleLoadCallback: SingleLoadCallback? = null
    private var errorCallback: ErrorCallback? = null
    private var closeStoryCallback: CloseStoryCallback? = null

    fun setUserId(userId: String) {
        this.userId = userId
        favorites.clear()
    }

    fun setTags(tags: ArrayList<String>) {
        this.tags = tags.toList()
    }

    fun setPlaceholders(placeholders: Map<String, String>) {
        this.placeholders = placeholders.toMap()
    }

    fun setCallToActionCallback(callback: CallToActionCallback?) {
        callToActionCallback = callback
    }

    fun setOnboardingLoadCallback(callback: OnboardingLoadCallback?) {
        onboardingLoadCallback = callback
    }

    fun setSingleLoadCallback(callback: SingleLoadCallback?) {
        singleLoadCallback = callback
    }

    fun setErrorCallback(callback: ErrorCallback?) {
        errorCallback = callback
    }

    fun setCloseStoryCallback(callback: CloseStoryCallback?) {
        closeStoryCallback = callback
    }

    /** The feed has no stories here: the load succeeds with none. */
    fun showOnboardingStories(feed: String, context: Context, appearanceManager: AppearanceManager) {
        onboardingLoadCallback?.onboardingLoadSuccess(0, feed)
    }

    /** No story can be found here, so the reader does not open. */
    fun showStory(id: String, context: Context, appearanceManager: AppearanceManager, callback: IShowStoryCallback?) {
        callback?.onError()
        singleLoadCallback?.singleLoadError(id, "story $id not found")
    }

    fun removeFromFavorite(id: Int) {
        favorites.remove(id)
    }

    class Builder {
        private var apiKey: String? = null
        private var userId: String = ""

        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }

        fun userId(userId: String) = apply { this.userId = userId }

        /** Fails without an api key or before initSDK, as the SDK does. */
        fun create(): InAppStoryManager {
            val key = apiKey?.takeIf { it.isNotBlank() } ?: error("InAppStory api key is missing")
            check(initialized) { "InAppStoryManager.initSDK was not called" }
            return InAppStoryManager(key, userId).also { instance = it }
        }
    }

    companion object {
        private var initialized = false
        private var instance: InAppStoryManager? = null

        fun initSDK(context: Context) {
            initialized = true
        }

        fun getInstance(): InAppStoryManager? = instance

        /** No reader is ever open here. */
        fun closeStoryReader() = Unit
    }
}
