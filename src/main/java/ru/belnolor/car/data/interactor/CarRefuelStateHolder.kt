/*
 * Passes Unit refuel signals from publishers to observers through one shared flow that is created
 * on first use.
 */
package ru.belnolor.car.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.car.domain.interactor.CarRefuelObserver
import ru.belnolor.car.domain.interactor.CarRefuelPublisher

internal class CarRefuelStateHolder :
    CarRefuelPublisher,
    CarRefuelObserver {

    private val sharedFlowLazy = lazy { createSharedFlow() }

    private val sharedFlow: MutableSharedFlow<Unit>
        get() = sharedFlowLazy.value

    /**
     * With no replay, signals published while nobody collects are lost. The unbounded extra buffer
     * lets tryEmit succeed without suspending even when collectors are slow.
     */
    private fun createSharedFlow() = MutableSharedFlow<Unit>(
        extraBufferCapacity = Int.MAX_VALUE
    )

    override fun publish() {
        sharedFlow.tryEmit(Unit)
    }

    override fun observe(): Flow<Unit> {
        return sharedFlow
    }
}
