package ru.belnolor.input_field.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.input_field.domain.entity.InputFieldResult

/**
 * Позволяет подписаться на результаты работы [InputFieldResultPublisher].
 */
interface InputFieldResultObserver {

    /**
     * Emits only results published after collection starts; earlier ones are not replayed.
     */
    fun observe(): Flow<InputFieldResult>
}
