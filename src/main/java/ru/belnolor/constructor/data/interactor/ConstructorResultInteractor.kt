/*
 * Relays constructor results from publishers to observers over one shared flow; collectors receive
 * only results published after they start collecting.
 */
package ru.belnolor.constructor.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.constructor.domain.entity.ConstructorResult
import ru.belnolor.constructor.domain.interactor.ConstructorResultObserver
import ru.belnolor.constructor.domain.interactor.ConstructorResultPublisher

class ConstructorResultInteractor :
    ConstructorResultPublisher,
    ConstructorResultObserver {

    private val flow by lazy { createFlow() }

    private fun createFlow() = MutableSharedFlow<ConstructorResult>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE
    )

    override fun observeResults(): Flow<ConstructorResult> {
        return flow
    }

    override fun publish(result: ConstructorResult) {
        flow.tryEmit(result)
    }
}
