/*
 * Declares how authorization opens stories for a feed, with a favorite-button flag and nullable
 * callback data.
 */
package ru.belnolor.authorization.navigation.starter

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoriesFromAuthStarter {

    fun startStories(
        context: Context,
        feed: String,
        showAddToFavorite: Boolean,
        storiesCallbackData: StoriesCallbackData?
    )
}
