package ru.belnolor.tutorial.presentation

import ru.belnolor.tutorial.domain.Story

/**
 * One-shot commands from the tutorial view model to its screen.
 */
sealed class TutorialViewCommand {

    data class ShowStory(val story: Story) : TutorialViewCommand()
}
