/*
 * Wraps InAppStoryManager for showing an onboarding feed or a single story. Each show call gets
 * the manager from the provider, mutates the shared appearanceManager, and replaces the callbacks
 * on the manager. Then it starts loading, and results reach the caller only through the optional
 * lambdas. A call-to-action goes to the caller's lambda, followed by closing the reader; with no
 * lambda it is parsed and routed as a deeplink. Because callbacks live on the manager, a later
 * show call overrides those of an earlier one.
 */
package ru.belnolor.stories

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.inappstory.sdk.AppearanceManager
import com.inappstory.sdk.InAppStoryManager
import com.inappstory.sdk.stories.callbacks.IShowStoryCallback
import com.inappstory.sdk.stories.outercallbacks.common.errors.ErrorCallback
import com.inappstory.sdk.stories.outercallbacks.common.onboarding.OnboardingLoadCallback
import com.inappstory.sdk.stories.outercallbacks.common.reader.ClickAction
import com.inappstory.sdk.stories.outercallbacks.common.reader.CloseReader
import com.inappstory.sdk.stories.outercallbacks.common.reader.ContentData
import com.inappstory.sdk.stories.outercallbacks.common.reader.SlideData
import com.inappstory.sdk.stories.outercallbacks.common.reader.StoryData
import com.inappstory.sdk.stories.outercallbacks.common.single.SingleLoadCallback
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.stories.data.interactor.StoryManagerProvider
import ru.belnolor.stories.data.mapper.StoriesErrorMapper

/**
 * Класс инкапсулирует API SDK.
 */
class StoriesWorker(
    private val appearanceManager: AppearanceManager,
    private val deeplinkParser: DeeplinkParser,
    private val deeplinkRouter: DeeplinkRouter,
    private val errorMapper: StoriesErrorMapper,
    private val storyManagerProvider: StoryManagerProvider,
) {

    /**
     * Main-looper handler; showStory posts its results through it so onShown and onFailure run on
     * the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    fun showFeedStories(
        context: Context,
        feed: String,
        showAddToFavorite: Boolean,
        onSuccess: (() -> Unit)?,
        onFailure: ((String) -> Unit)?,
        onClose: (() -> Unit)?,
        onCallToAction: ((String) -> Unit)?,
    ) {
        val storyManager = storyManagerProvider.getManager()
        // Without a manager the call fails at once with the default error and registers nothing.
        if (storyManager == null) {
            onFailure?.invoke(errorMapper.getDefaultError())
            return
        }

        // This mutates the injected instance, so the flag stays for later shows until another call
        // changes it; showStory always sets it back to true.
        appearanceManager.csHasFavorite(showAddToFavorite)

        // Replaces any call-to-action callback previously set on this manager.
        storyManager.setCallToActionCallback {
            _: Context, _: ContentData, url: String, action: ClickAction ->

            handleFeedCallToAction(onCallToAction, context, url, action)
        }

        storyManager.setOnboardingLoadCallback(object : OnboardingLoadCallback {
            override fun onboardingLoadSuccess(storiesCount: Int, onboardingFeed: String?) {
                onSuccess?.invoke()

                // An empty result is either a zero count or a null or empty feed; for example, a
                // count of 3 with a null feed still counts as empty.
                val isEmpty = storiesCount == 0 || onboardingFeed.isNullOrEmpty()
                if (isEmpty && Feature.NewMapStartScenario.isEnabled()) {
                    onClose?.invoke()
                }

                // Clearing the error callback after the first outcome keeps later SDK errors from
                // calling this request's onFailure again.
                clearErrorCallback(storyManager)
            }

            override fun onboardingLoadError(feed: String?, onboardingError: String?) {
                invokeFailure(onFailure)
                clearErrorCallback(storyManager)
            }
        })

        // A single-load success also reports onSuccess, so the caller may see it from either
        // callback.
        storyManager.setSingleLoadCallback(object : SingleLoadCallback {
            override fun singleLoadSuccess(singleTag: StoryData?) {
                onSuccess?.invoke()
                clearErrorCallback(storyManager)
            }

            override fun singleLoadError(source: String?, singleError: String?) {
                invokeFailure(onFailure)
                clearErrorCallback(storyManager)
            }
        })

        // All five error kinds give the same default error text, and the SDK's own details are
        // dropped.
        storyManager.setErrorCallback(object : ErrorCallback {
            override fun loadListError(error: String?) {
                invokeFailure(onFailure)
                clearErrorCallback(storyManager)
            }

            override fun noConnection() {
                invokeFailure(onFailure)
                clearErrorCallback(storyManager)
            }

            override fun cacheError() {
                invokeFailure(onFailure)
                clearErrorCallback(storyManager)
            }

            override fun sessionError() {
                invokeFailure(onFailure)
                clearErrorCallback(storyManager)
            }

            override fun emptyLinkError() {
                invokeFailure(onFailure)
                clearErrorCallback(storyManager)
            }
        })

        // With the feature off no close callback is set here, so whatever one was set earlier
        // stays in place.
        if (Feature.NewMapStartScenario.isEnabled()) {
            storyManager.setCloseStoryCallback { _: SlideData, _: CloseReader ->
                onClose?.invoke()
            }
        }

        // Loading starts only after every callback is registered, so outcomes of this load reach
        // them.
        storyManager.showOnboardingStories(feed, context, appearanceManager)
    }

    fun showStory(
        context: Context,
        id: String,
        onShown: (() -> Unit)?,
        onFailure: ((String) -> Unit)?,
        onClose: (() -> Unit)?,
        onCallToAction: ((String) -> Unit)?,
    ) {
        val storyManager = storyManagerProvider.getManager()
        if (storyManager == null) {
            onFailure?.invoke(errorMapper.getDefaultError())
            return
        }

        appearanceManager.csHasFavorite(true)

        storyManager.setCallToActionCallback {
            _: Context, _: ContentData, url: String, action: ClickAction ->

            handleStoryCallToAction(onCallToAction, context, url, action)
        }

        // The result callbacks are posted through the handler rather than called directly.
        storyManager.showStory(id, context, appearanceManager, object : IShowStoryCallback {
            override fun onShow() {
                handler.post { onShown?.invoke() }
            }

            override fun onError() {
                handler.post { invokeFailure(onFailure) }
            }
        })

        // Unlike showFeedStories, the close callback is set after the story has been requested.
        if (Feature.NewMapStartScenario.isEnabled()) {
            storyManager.setCloseStoryCallback { _: SlideData, _: CloseReader ->
                onClose?.invoke()
            }
        }
    }

    /**
     * Failures come back as a Result instead of being thrown; the call-to-action handlers ignore
     * it.
     */
    fun closeStoryReader(): Result<Unit> = kotlin.runCatching {
        InAppStoryManager.closeStoryReader()
    }

    /**
     * With no manager this is a success holding null, not a failure.
     */
    fun removeFavorite(id: Int): Result<Unit?> = kotlin.runCatching {
        storyManagerProvider.getManager()?.removeFromFavorite(id)
    }

    /**
     * A caller lambda takes priority and is followed by closing the reader; otherwise the url is
     * routed as a deeplink.
     */
    private fun handleFeedCallToAction(
        onCallToAction: ((String) -> Unit)?,
        context: Context,
        url: String,
        action: ClickAction,
    ) {
        if (onCallToAction != null) {
            onCallToAction.invoke(url)
            closeStoryReader()
            return
        }

        openDeepLink(url)
    }

    /**
     * Same rule as the feed handler.
     */
    private fun handleStoryCallToAction(
        onCallToAction: ((String) -> Unit)?,
        context: Context,
        url: String,
        action: ClickAction,
    ) {
        if (onCallToAction != null) {
            onCallToAction.invoke(url)
            closeStoryReader()
            return
        }

        openDeepLink(url)
    }

    private fun invokeFailure(onFailure: ((String) -> Unit)?) {
        onFailure?.invoke(errorMapper.getDefaultError())
    }

    private fun openDeepLink(url: String) {
        // When parsing gives null, the raw url is wrapped as DeliDeeplink.Url, so a navigation is
        // attempted for every url.
        val deeplink = deeplinkParser.parse(url) ?: DeliDeeplink.Url(url)
        deeplinkRouter.navigate(deeplink)
    }

    private fun clearErrorCallback(storyManager: InAppStoryManager) {
        storyManager.setErrorCallback(null)
    }
}
