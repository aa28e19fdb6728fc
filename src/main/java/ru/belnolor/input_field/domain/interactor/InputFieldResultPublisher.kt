package ru.belnolor.input_field.domain.interactor

import ru.belnolor.input_field.domain.entity.InputFieldResult

/**
 * Позволяет сообщить результаты работы всем [InputFieldResultObserver].
 */
interface InputFieldResultPublisher {

    /**
     * Must not block; delivery goes to current subscribers only.
     */
    fun publish(result: InputFieldResult)
}
