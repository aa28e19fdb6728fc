package spay.ui

/**
 * Work ProcessingLambda runs in its coroutine.
 */
internal interface Processor {
    suspend fun process()
}
