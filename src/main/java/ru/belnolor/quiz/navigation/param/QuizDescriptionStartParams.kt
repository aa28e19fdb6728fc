/*
 * Serializable arguments for the description screen: the quiz plus a Payload that defaults to step
 * 0 with no form type.
 */
package ru.belnolor.quiz.navigation.param

import java.io.Serializable
import ru.belnolor.quiz.domain.data.FormQuizType
import ru.belnolor.quiz_api.domain.entity.QuizDescription

data class QuizDescriptionStartParams(
    val quizDescription: QuizDescription,
    val payload: Payload = Payload(),
) : Serializable {
    data class Payload(
        val currentStep: Int = 0,
        val formQuizType: FormQuizType? = null,
    ) : Serializable
}
