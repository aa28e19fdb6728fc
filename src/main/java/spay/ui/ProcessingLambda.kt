/*
 * Suspend block that ignores the scope it receives and only calls processor.process().
 */
package spay.ui

import kotlinx.coroutines.CoroutineScope

internal class ProcessingLambda(private val processor: Processor) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        processor.process()
    }
}
