package ru.belnolor.stories.domain.interactor

interface StoryManager {
    /**
     * Registers one callback that receives the link a story's button opens.
     */
    fun setCallback(callback: (String) -> Unit)
}
