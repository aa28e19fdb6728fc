/*
 * Builds cold coroutine flows that emit either once after a delay or endlessly at every delay.
 */
package ru.belnolor.common.domain.interactor

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TickerProvider {

    fun getDelayer(delay: Long): Flow<Unit> = flow {
        delay(delay)
        emit(Unit)
    }

    fun getTicker(delay: Long): Flow<Unit> = flow {
        // The first tick waits a full delay, so 1000 gives ticks at about 1s, 2s and 3s.
        delay(delay)
        // The loop never ends, and the flow stops only when its collector is cancelled.
        while (true) {
            emit(Unit)
            delay(delay)
        }
    }

}
