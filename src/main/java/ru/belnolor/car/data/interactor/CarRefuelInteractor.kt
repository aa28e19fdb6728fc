/*
 * Signals refuel events as Unit values through one lazily created shared flow, where publish emits
 * and observe returns that flow.
 */
package ru.belnolor.car.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.interactor.CarRefuelObserver
import ru.belnolor.car.domain.interactor.CarRefuelPublisher

class CarRefuelInteractor : CarRefuelPublisher, CarRefuelObserver {

    private val flowLazy = lazy { createFlow() }

    private val flow: MutableSharedFlow<Unit> by flowLazy

    /**
     * The unbounded extra buffer keeps tryEmit from failing when collectors lag.
     */
    private fun createFlow() = MutableSharedFlow<Unit>(extraBufferCapacity = Int.MAX_VALUE)

    override fun observe(): Flow<Unit> = flow

    override fun publish() {
        flow.tryEmit(Unit)
    }
}
