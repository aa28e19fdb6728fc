/*
 * Contract for opening a stories feed from review, with a favorite-button flag and an optional
 * callback payload.
 */
package ru.belnolor.review.navigation.starter

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoriesFromReviewStarter {
    fun startStories(
        context: Context,
        feed: String,
        showAddToFavorite: Boolean,
        storiesCallbackData: StoriesCallbackData?
    )
}
