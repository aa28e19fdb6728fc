/*
 * Keeps the current location action state in a state flow that starts at Gone.
 * publishLocationState replaces the state, get reads it without suspending, and
 * observeLocationState streams it.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.belnolor.cars.domain.interactor.CarsMapLocationStateObserver
import ru.belnolor.cars.domain.interactor.CarsMapLocationStatePublisher
import ru.belnolor.common.domain.entity.LocationActionState

class CarsMapLocationStateInteractor : CarsMapLocationStatePublisher, CarsMapLocationStateObserver {

    private val state by lazy { createStateFlow() }

    override fun observeLocationState(): Flow<LocationActionState> {
        // isSameState is passed as the comparer. It uses plain equality, and StateFlow already
        // drops values equal to the current one, so collectors get the same sequence the flow
        // alone would give.
        return getStateFlow().distinctUntilChanged { old, new -> isSameState(old, new) }
    }

    override fun publishLocationState(state: LocationActionState) {
        // Assigning a value equal to the stored one changes nothing and notifies no collector.
        getStateFlow().value = state
    }

    override fun get(): LocationActionState {
        return getStateFlow().value
    }

    private fun isSameState(old: LocationActionState, new: LocationActionState): Boolean {
        return old == new
    }

    private fun getStateFlow() = state

    private fun createStateFlow() = MutableStateFlow<LocationActionState>(LocationActionState.Gone)

}
