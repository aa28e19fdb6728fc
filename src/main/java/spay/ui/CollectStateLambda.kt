package spay.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// Lambda для сбора состояния в коллектор владельца
internal fun StateOwner.collectState(state: StateFlow<Any?>): suspend CoroutineScope.() -> Unit = {
    state.collect(
        collector = StateCollector(this@collectState)
    )
}
