/*
 * Contract for launching a quiz from a Context, passing both the quiz description and the error
 * description it should use.
 */
package ru.belnolor.confirmation.navigation.starter

import android.content.Context
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

interface QuizFromConfirmationStarter {

    fun start(
        fromContext: Context,
        description: QuizDescription,
        errorDescription: QuizErrorDescription,
    )
}
