/*
 * Abstracts launching a story by id from this feature, given an Android context and optional
 * callbacks.
 */
package ru.belnolor.account_delete.navigation

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoriesFromDeleteAccountStarter {
    fun startStory(
        context: Context,
        storyId: String,
        storiesCallbackData: StoriesCallbackData?,
    )
}
