package spay.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Lambda для обновления сессии
internal fun SessionHost.refreshSession(sessionParams: SessionParams): suspend CoroutineScope.() -> Unit = {
    sessionHandler.process(
        sessionParams = sessionParams,
        dispatcher = Dispatchers.IO
    )
}
