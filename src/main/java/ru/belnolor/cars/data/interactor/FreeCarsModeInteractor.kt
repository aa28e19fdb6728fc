/*
 * Holds the free-cars mode in a state flow that starts as NotAllowed. Publishers overwrite the
 * mode, observers receive the current value and later changes, and get reads it synchronously.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModePublisher

public class FreeCarsModeInteractor : FreeCarsModeObserver, FreeCarsModePublisher {

    /**
     * The flow is created on first use, and every method goes through it, so all of them share one
     * instance.
     */
    private val state: MutableStateFlow<FreeCarsMode> by lazy {
        MutableStateFlow(FreeCarsMode.NotAllowed)
    }

    override fun observeFreeCarsMode(): Flow<FreeCarsMode> {
        return state
    }

    override fun publishFreeCarsMode(mode: FreeCarsMode) {
        state.value = mode
    }

    override fun get(): FreeCarsMode {
        return state.value
    }
}
