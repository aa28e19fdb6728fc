/*
 * Declares opening a story by id with a Context; CarInfoRouterImpl calls it with null callback
 * data.
 */
package ru.belnolor.car.navigation.actions

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoriesFromCarInfoStarter {

    fun startStory(
        context: Context,
        storyId: String,
        storiesCallbackData: StoriesCallbackData?
    )
}
