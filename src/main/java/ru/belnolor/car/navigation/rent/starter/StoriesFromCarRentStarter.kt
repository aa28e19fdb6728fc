/*
 * Contract that launches a story by its id, with optional callback data passed through.
 */
package ru.belnolor.car.navigation.rent.starter

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoriesFromCarRentStarter {

    fun startStory(context: Context, storyId: String, storiesCallbackData: StoriesCallbackData?)
}
