/*
 * Ties a quiz to booking: read its id, register outcome callbacks on first attach, release in
 * onDestroy.
 */
package ru.belnolor.confirmation_booking.presentation

import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

interface BookQuizDelegate {
    fun getQuizId(): Long?

    fun onFirstAttach(
        onQuizSuccess: () -> Unit,
        onQuizFailure: (error: QuizErrorDescription) -> Unit,
        onQuizCancelled: () -> Unit = {},
        onError: (Throwable) -> Unit,
    )

    fun onDestroy()
}
