package spay.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// Lambda для сбора состояния в коллектор экрана
internal fun ScreenStateOwner.collectFlow(flow: StateFlow<Any?>): suspend CoroutineScope.() -> Unit = {
    flow.collect(
        collector = ScreenStateCollector(this@collectFlow)
    )
}
