package ru.belnolor.quiz.presentation.number_task.state

import ru.belnolor.components.error.UiError

sealed class QuizNumberTaskViewCommand {
    /**
     * timeLimit and the value passed to everySecondAction share one time unit, set by whoever
     * handles this command.
     */
    data class StartTimer(
        val timeLimit: Long,
        val timerFinishedAction: () -> Unit,
        val everySecondAction: (Long) -> Unit
    ) : QuizNumberTaskViewCommand()

    /**
     * onActionClick may receive null when no action is chosen.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Action?) -> Unit
    ) : QuizNumberTaskViewCommand()

    object CancelTimer : QuizNumberTaskViewCommand()
    data class VibrationEffect(val timeMs: Long) : QuizNumberTaskViewCommand()
}
