/*
 * Runs a suspending block in the given scope and routes its failures: cancellation is logged and
 * swallowed, and any other exception is passed to throwError along with idDocSetType.
 */
package ru.fendatia.cbr.core.presentation.base

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

import ru.fendatia.cbr.core.presentation.base.CBRViewModel.CBRViewModelState
import ru.fendatia.log.AppLog
import ru.fendatia.log.LogTags

private suspend fun CBRViewModel<CBRViewModelState>.runOnViewModelScope(
    scope: CoroutineScope,
    idDocSetType: String,
    block: suspend CoroutineScope.() -> Unit,
) {
    try {
        scope.block()
    } catch (e: CancellationException) {
        AppLog.logger.d(LogTags.tagFor(scope), "CancellationException happened")
        return
    } catch (e: Exception) {
        throwError(e, idDocSetType)
    }
}
