/*
 * Launches the quiz screen by packing the quiz and its error description into
 * QuizDialogStartParams. Building and starting the intent is left to QuizHostActivity.start rather
 * than done here.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.quiz.ui.QuizHostActivity
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

class QuizStarterImpl : QuizStarter {
    override fun start(
        context: Context,
        quizDescription: QuizDescription,
        errorDescription: QuizErrorDescription
    ) {
        QuizHostActivity.start(
            context = context,
            startParams = QuizDialogStartParams(quizDescription, errorDescription)
        )
    }
}
