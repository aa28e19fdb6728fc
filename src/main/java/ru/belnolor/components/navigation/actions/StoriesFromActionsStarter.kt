/*
 * Declares two entry points for showing stories from a Context: one story by its id, or a whole
 * feed, each with optional callback data.
 */
package ru.belnolor.components.navigation.actions

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoriesFromActionsStarter {

    fun startStory(
        context: Context,
        storyId: String,
        storiesCallbackData: StoriesCallbackData?
    )

    fun startStories(
        context: Context,
        feed: String,
        showAddToFavorite: Boolean,
        storiesCallbackData: StoriesCallbackData?
    )
}
