/*
 * Stateful mapping channel. Every read of value applies transform to the source's current value,
 * with no caching. connect wraps delivered values the same way and returns the source's
 * connection.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MappingStatefulChannel<T, out R>(
    val source: StatefulChannel<T>,
    val transform: (T) -> R
) : StatefulChannel<R> {
    override val value: R
        get() = transform(source.value)

    override fun connect(executor: Executor, callback: (R) -> Unit): AutoCloseable {
        return source.connect(executor) { callback(transform(it)) }
    }
}

/** A channel of [transform] applied to each value of this channel. */
fun <T, R> StatefulChannel<T>.map(transform: (T) -> R): StatefulChannel<R> = MappingStatefulChannel(this, transform)
