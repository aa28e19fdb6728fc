package ru.belnolor.car.domain.exceptions

import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription

/**
 * Вызывается, если бронирование заблокировано по результатам квиза.
 * @property description -Описание блокировки для диалога квиза.
 */
class QuizBlockException(
    val description: QuizErrorDescription
) : Throwable(message = description.message)
