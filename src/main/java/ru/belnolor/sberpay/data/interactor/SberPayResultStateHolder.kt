/*
 * Holds the latest SberPay result state in a StateFlow that starts as Empty. The publisher side
 * overwrites it, and observers collect results. Each new collector first receives the current
 * value, and a value equal to the current one is not emitted again.
 */
package ru.belnolor.sberpay.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.sberpay.domain.entity.SberPayResultState
import ru.belnolor.sberpay.domain.interactor.SberPayResultObserver
import ru.belnolor.sberpay.domain.interactor.SberPayResultStatePublisher

class SberPayResultStateHolder : SberPayResultObserver,
    SberPayResultStatePublisher {

    private val stateFlow: MutableStateFlow<SberPayResultState> =
        MutableStateFlow(SberPayResultState.Empty)

    override val results: Flow<SberPayResultState>
        get() = stateFlow

    override fun publishState(state: SberPayResultState) {
        stateFlow.value = state
    }
}
