/*
 * Serializable arguments for opening a quiz dialog: an optional quiz description and a required
 * error description.
 */
package ru.belnolor.quiz_api.navigation

import java.io.Serializable
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

data class QuizDialogStartParams(
    val quizDescription: QuizDescription?,
    val errorDescription: QuizErrorDescription
) : Serializable
