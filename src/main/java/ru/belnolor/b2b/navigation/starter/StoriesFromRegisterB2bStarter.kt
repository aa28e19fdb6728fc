/*
 * Abstracts launching a stories feed from a Context, with an optional callback payload and a
 * favorite-button flag.
 */
package ru.belnolor.b2b.navigation.starter

import android.content.Context
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoriesFromRegisterB2bStarter {
    fun startStories(
        context: Context,
        feed: String,
        showAddToFavorite: Boolean,
        storiesCallbackData: StoriesCallbackData?,
    )
}
