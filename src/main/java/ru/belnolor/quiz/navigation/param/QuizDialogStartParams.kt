/*
 * Serializable pair of a nullable quiz description and a required error description, so it can
 * travel as a navigation argument.
 */
package ru.belnolor.quiz.navigation.param

import java.io.Serializable

import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

data class QuizDialogStartParams(
    val quizDescription: QuizDescription?,
    val errorDescription: QuizErrorDescription,
) : Serializable
