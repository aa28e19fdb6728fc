/*
 * Combines two stateful channels into one whose value is the transform of both current values,
 * recomputed on every read. Connecting subscribes to both sources, so a change on either side
 * emits the transform of that new value and the other source's current value.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

private class MappingStatefulChannel2<T1, T2, R>(
    val source1: StatefulChannel<T1>,
    val source2: StatefulChannel<T2>,
    val transform: (T1, T2) -> R
) : StatefulChannel<R> {
    override val value: R get() = transform(source1.value, source2.value)
    override fun connect(executor: Executor, callback: (R) -> Unit): AutoCloseable {
        val connection1 = source1.connect(executor) {
            callback(transform(it, source2.value))
        }
        val connection2 = source2.connect(executor) {
            callback(transform(source1.value, it))
        }
        // Closing the returned handle closes both source connections, the first source's before
        // the second's.
        return AutoCloseable {
            connection1.close()
            connection2.close()
        }
    }
}

/** A channel of [transform] applied to the latest values of this channel and [other]. */
fun <T1, T2, R> StatefulChannel<T1>.mapChannels(other: StatefulChannel<T2>, transform: (T1, T2) -> R): StatefulChannel<R> =
    MappingStatefulChannel2(this, other, transform)
