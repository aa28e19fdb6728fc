/*
 * Wraps a suspend block so that cancellation is only logged, and any other Exception goes to the
 * owner's handleError with errorTag.
 */
package ru.fendatia.cbr.internal.core.presentation.base

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import ru.fendatia.cbr.internal.log.LogManager
import ru.fendatia.cbr.internal.log.tagFor

internal class SafeLaunchBlock(
    private val block: suspend CoroutineScope.() -> Unit,
    private val owner: BaseViewModel<*>,
    private val errorTag: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            block(scope)
        } catch (e: CancellationException) {
            LogManager.instance.d(scope.tagFor(), "CancellationException happened")
        } catch (e: Exception) {
            owner.handleError(e, errorTag)
        }
    }
}
