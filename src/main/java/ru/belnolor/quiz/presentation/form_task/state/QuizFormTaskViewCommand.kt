/*
 * One-shot instructions from the form task screen logic to its view: show an error, or start or
 * cancel the countdown timer.
 */
package ru.belnolor.quiz.presentation.form_task.state

import ru.belnolor.components.error.UiError

internal sealed class QuizFormTaskViewCommand {
    data class ShowError(val uiError: UiError, val onActionClick: (Any?) -> Unit) : QuizFormTaskViewCommand()
    data class StartTimer(
        val timeLimit: Long,
        val timerFinishedAction: () -> Unit,
        val everySecondAction: (Long) -> Unit,
    ) : QuizFormTaskViewCommand()

    object CancelTimer : QuizFormTaskViewCommand()
}
