/*
 * Passes every upstream value through unchanged, calling actionBlock when a value's non-null key
 * differs from the last one.
 */
package ru.belnolor.util.coroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KeyObserver<T, B>(
    private val upstream: Flow<T>,
    val actionBlock: (T) -> Unit,
    val keySelector: (T) -> B?,
) : Flow<T> {
    // Keys are compared by equality.
    val keyEquals: (B?, B?) -> Boolean = { i, j -> i == j }

    private var lastKey: B? = null

    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect { value ->
            keySelector(value).also {
                // lastKey is kept across collections; a null key resets it without acting, so keys
                // A, A, null, A run the action on the first and fourth.
                if (lastKey == null || !keyEquals(lastKey, it)) {
                    lastKey = it
                    if (it != null) actionBlock(value)
                }
            }

            collector.emit(value)
        }
    }
}
