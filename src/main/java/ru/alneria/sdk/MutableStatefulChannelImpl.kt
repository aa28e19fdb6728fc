/*
 * Holds a current value and a synchronized list of connections. Assigning a different value stores
 * it and pushes it to every connection, and each new connection is handed the current value right
 * away.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

private class MutableStatefulChannelImpl<T>(initialValue: T) : MutableStatefulChannel<T> {
    private val connections = ArrayList<MutableStatefulConnection<T>>(0)

    override var value: T = initialValue
        @Synchronized get
        @Synchronized set(value) {
            // A value that equals the current one is dropped without notifying any connection.
            if (field == value) return

            field = value
            connections.forEach { it.addValue(value) }
        }

    @Synchronized
    fun disconnect(connection: MutableStatefulConnection<T>) {
        connections.remove(connection)
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        val connection = MutableStatefulConnection(this, executor, callback)
        connections.add(connection)
        connection.addValue(value)
        return connection
    }
}

/** A stateful channel that starts with [value]. */
fun <T> MutableStatefulChannel(value: T): MutableStatefulChannel<T> = MutableStatefulChannelImpl(value)
