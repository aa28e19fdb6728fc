/*
 * One-off commands for the number task screen: starting a timer with its finish and per-second
 * callbacks, cancelling it, showing an error with an action callback, and vibrating for a given
 * time.
 */
package ru.belnolor.quiz.presentation.number_task.state

import ru.belnolor.components.error.UiError

sealed class QuizNumberTaskViewCommand {
    data class StartTimer(
        val timeLimit: Long,
        val timerFinishedAction: () -> Unit,
        val everySecondAction: (Long) -> Unit
    ) : QuizNumberTaskViewCommand()

    /**
     * onActionClick receives the id of the error's chosen action.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : QuizNumberTaskViewCommand()

    object CancelTimer : QuizNumberTaskViewCommand()
    data class VibrationEffect(val timeMs: Long) : QuizNumberTaskViewCommand()
}
