/*
 * Serializable arguments for the form task screen: the quiz and the FormQuizType to ask.
 */
package ru.belnolor.quiz.navigation.param

import java.io.Serializable
import ru.belnolor.quiz.domain.data.FormQuizType
import ru.belnolor.quiz_api.domain.entity.QuizDescription

data class QuizFormTaskStartParams(
    val quizDescription: QuizDescription,
    val formQuizType: FormQuizType,
) : Serializable
