/*
 * Contract for opening stories from a Context: either a whole feed by name or a single story by
 * id, each with optional callback data.
 */
package ru.belnolor.cars.navigation.starter

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

public interface StoriesFromCarsStarter {
    public fun startStories(
        context: Context,
        feed: String,
        showAddToFavorite: Boolean,
        storiesCallbackData: StoriesCallbackData?,
    )

    public fun startStory(
        context: Context,
        storyId: String,
        storiesCallbackData: StoriesCallbackData?,
    )
}
