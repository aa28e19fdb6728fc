/*
 * Keeps a synchronized list of connections and hands each sent value to every connection. No value
 * is stored, so a connection gets only values sent after it connects.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

private class MutableChannelImpl<T> : MutableChannel<T> {
    private val connections = ArrayList<MutableConnection<T>>(0)

    @Synchronized
    fun disconnect(connection: MutableConnection<T>) {
        connections.remove(connection)
    }

    @Synchronized
    override fun send(value: T) {
        // This runs under the channel lock, so it cannot interleave with connect or disconnect.
        connections.forEach { it.addValue(value) }
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        val connection = MutableConnection(this, executor, callback)
        connections.add(connection)
        return connection
    }
}

/** A channel whose values are sent from Kotlin code. */
fun <T> MutableChannel(): MutableChannel<T> = MutableChannelImpl()
