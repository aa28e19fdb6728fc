/*
 * Two ways into stories from registration: a single story by its id, or a whole feed with an
 * option to offer adding to favorites. Both accept nullable callback data.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoriesFromRegistrationStarter {
    fun startStory(context: Context, storyId: String, storiesCallbackData: StoriesCallbackData?)
    fun startStories(
        context: Context,
        feed: String,
        showAddToFavorite: Boolean,
        storiesCallbackData: StoriesCallbackData?,
    )
}
