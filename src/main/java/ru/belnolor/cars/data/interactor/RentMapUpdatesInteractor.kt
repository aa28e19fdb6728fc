/*
 * Keeps two injected boolean state flows for rent map updates. Each writer is paired with its
 * readers through the flow it shares with them, not through the method names.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.interactor.RentMapUpdatesObserver
import ru.belnolor.cars.domain.interactor.RentMapUpdatesPublisher

public class RentMapUpdatesInteractor(
    private val noRentState: MutableStateFlow<Boolean>,
    private val inRentState: MutableStateFlow<Boolean>,
) : RentMapUpdatesPublisher, RentMapUpdatesObserver {

    /**
     * Writes inRentState, which is read by observeRentMapStatus and isUpdatesPending.
     */
    override fun publishUpdatesAllowed(allow: Boolean) {
        inRentState.value = allow
    }

    override fun observeRentMapUpdates(): Flow<Boolean> {
        return noRentState
    }

    override fun observeRentMapStatus(): Flow<Boolean> {
        return inRentState
    }

    override fun isUpdatesAllowed(): Boolean {
        return noRentState.value
    }

    /**
     * Writes noRentState, which is read by observeRentMapUpdates and isUpdatesAllowed.
     */
    override fun publishRentMapAllowed(allow: Boolean) {
        noRentState.value = allow
    }

    override fun isUpdatesPending(): Boolean {
        return inRentState.value
    }
}
