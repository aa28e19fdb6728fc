package ru.belnolor.quiz.navigation.param

import java.io.Serializable
import ru.belnolor.quiz_api.domain.entity.QuizDescription

/**
 * The quiz whose number task is shown: its id is sent with the result, its time limit runs the
 * timer.
 */
data class QuizNumberTaskStartParams(
    val quizDescription: QuizDescription,
) : Serializable
