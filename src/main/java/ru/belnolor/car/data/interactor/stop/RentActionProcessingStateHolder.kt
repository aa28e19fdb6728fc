/*
 * Holds one boolean loading flag that publishers set and observers collect. It starts false, and
 * as a state flow it replays the latest value to new collectors and skips repeated equal values.
 */
package ru.belnolor.car.data.interactor.stop

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.car.domain.interactor.rent_action.RentActionProcessingObserver
import ru.belnolor.car.domain.interactor.rent_action.RentActionProcessingPublisher

internal class RentActionProcessingStateHolder : RentActionProcessingPublisher, RentActionProcessingObserver {

    private val loadingState = MutableStateFlow(false)

    override fun observeState(): Flow<Boolean> = loadingState

    override fun publishLoadingState(isLoadingState: Boolean) {
        loadingState.value = isLoadingState
    }
}
