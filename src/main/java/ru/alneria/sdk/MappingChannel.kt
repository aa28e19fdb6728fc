/*
 * Adapts a channel so that transform runs on each delivered value, and returns the source's own
 * connection handle.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MappingChannel<T, out R>(
    val source: Channel<T>,
    val transform: (T) -> R
) : Channel<R> {
    override fun connect(executor: Executor, callback: (R) -> Unit): AutoCloseable {
        return source.connect(executor) { callback(transform(it)) }
    }
}
