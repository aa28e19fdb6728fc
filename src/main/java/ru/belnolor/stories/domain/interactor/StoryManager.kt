package ru.belnolor.stories.domain.interactor

import ru.belnolor.stories.domain.presentation.StoriesCallbackData

interface StoryManager {
    /**
     * Registers one callback that receives the full set of story handlers.
     */
    fun setCallback(callback: (StoriesCallbackData) -> Unit)
}
