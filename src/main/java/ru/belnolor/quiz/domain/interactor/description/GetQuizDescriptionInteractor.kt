/*
 * Builds the intro screen content for a quiz type and exposes the form variant chosen while doing
 * so.
 */
package ru.belnolor.quiz.domain.interactor.description

import ru.belnolor.quiz.domain.data.FormQuizType
import ru.belnolor.quiz.domain.data.description.QuizDescriptionEntity
import ru.belnolor.quiz.navigation.param.QuizDescriptionStartParams
import ru.belnolor.quiz_api.domain.entity.QuizType

internal interface GetQuizDescriptionInteractor {

    /**
     * A null result means no description. getFormQuizType reflects the most recent call.
     */
    suspend fun getDescription(
        quizType: QuizType,
        time: Long,
        payload: QuizDescriptionStartParams.Payload
    ): QuizDescriptionEntity?

    fun getFormQuizType(): FormQuizType?
}
