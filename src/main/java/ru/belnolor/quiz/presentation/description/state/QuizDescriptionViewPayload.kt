/*
 * Fixed screen inputs: the quiz type and whether this is the first description step.
 */
package ru.belnolor.quiz.presentation.description.state

import ru.belnolor.quiz_api.domain.entity.QuizType

data class QuizDescriptionViewPayload(val quizType: QuizType, val isFirstStep: Boolean)
