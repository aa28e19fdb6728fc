/*
 * Relays input results from publishers to observers over one shared flow, so every holder of the
 * same instance receives what the others publish.
 */
package ru.belnolor.input_field.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.input_field.domain.interactor.InputFieldResultPublisher

class InputFieldResultInteractor : InputFieldResultObserver, InputFieldResultPublisher {

    /**
     * The flow is created on the first call to observe or publish.
     */
    private val flowLazy = lazy {
        // extraBufferCapacity: Int - сохраняем большое количество результатов
        MutableSharedFlow<InputFieldResult>(extraBufferCapacity = Int.MAX_VALUE)
    }
    private val flow by flowLazy

    override fun observe(): Flow<InputFieldResult> = flow

    override fun publish(result: InputFieldResult) {
        // Because the extra buffer is effectively unbounded, tryEmit never fails when collectors
        // are slow. With no replay, though, a result published while nobody collects is lost.
        flow.tryEmit(result)
    }
}
