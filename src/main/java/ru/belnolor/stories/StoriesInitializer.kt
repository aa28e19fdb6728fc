/*
 * Starts the InAppStory SDK with the API key and the current user id, then installs one shared
 * AppearanceManager that sets the reader's look. This covers the corner radius, loading view,
 * icons and like, favorite and share buttons. Appearance is set up whether or not SDK startup
 * succeeded.
 */
package ru.belnolor.stories

import android.content.Context
import com.inappstory.sdk.AppearanceManager
import com.inappstory.sdk.InAppStoryManager
import ru.belnolor.stories.domain.interactor.StoriesUserIdProvider
import ru.belnolor.stories.ui.view.StoriesLoadingViewContainer

/**
 * Инициализация крафтных сторисов
 */
class StoriesInitializer(
    private val apiKey: String,
    private val userIdProvider: StoriesUserIdProvider,
) {

    fun initStories(context: Context) {
        // Any exception from SDK init or the builder is caught and dropped, so a failed startup
        // neither crashes the app nor stops the appearance setup below.
        runCatching {
            InAppStoryManager.initSDK(context)

            // The user id is taken from the provider once, at the moment this runs.
            InAppStoryManager.Builder()
                .apiKey(apiKey)
                .userId(userIdProvider.getUserId())
                .create()
        }

        // This instance becomes the SDK's common appearance; setting it happens outside
        // runCatching, so an exception here still propagates.
        AppearanceManager.setCommonInstance(
            AppearanceManager()
                .csReaderRadius(context.resources.getDimensionPixelSize(R.dimen.stories_reader_radius))
                .csStoryLoaderView(StoriesLoadingViewContainer())
                .csClosePosition(4)
                .csStoryReaderAnimation(1)
                .csCloseIcon(R.drawable.ic_stories_close)
                .csHasShare(false)
                .csHasFavorite(true)
                .csHasLike(true)
                .csLikeIcon(R.drawable.ic_stories_like)
                .csDislikeIcon(R.drawable.ic_stories_dislike)
                .csFavoriteIcon(R.drawable.ic_stories_favorite)
                .csStoryReaderPresentationStyle(-1)
        )
    }
}
