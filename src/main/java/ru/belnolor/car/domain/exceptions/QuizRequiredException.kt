package ru.belnolor.car.domain.exceptions

import ru.belnolor.quiz_api.domain.entity.QuizDescription

/**
 * Вызывается, если требуется прохождение квиза.
 * @property title -Заголовок.
 * @property message -Сообщение.
 * @property quizDescription -Описание квиза, который следует показать пользователю.
 */
data class QuizRequiredException(
    val title: String,
    override val message: String,
    val quizDescription: QuizDescription
) : Throwable(
    message = message
)
