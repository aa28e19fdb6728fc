/*
 * Broadcasts values to a list of connections and keeps the native feed running only while at least
 * one connection exists. The first connect calls connectNative, and disconnecting the last
 * connection calls disconnectNative. All list access is synchronized on the channel instance.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

import kotlin.jvm.JvmStatic

/**
 * Implementation of broadcasting channel.
 */
internal open class ChannelImpl<T : Any>(private val nativePtr: Long) : Channel<T> {
    private val connections = mutableListOf<ConnectionImpl<T>>()

    @Synchronized
    open fun addValue(value: T) {
        connections.forEach { it.addValue(value) }
    }

    @Synchronized
    fun disconnect(connection: ConnectionImpl<T>) {
        // A connection that is not in the list, such as one disconnected twice, removes nothing,
        // so it never triggers a second disconnectNative.
        if (connections.remove(connection) && connections.isEmpty()) {
            disconnectNative()
        }
    }

    /**
     * Releases the native object when the channel is garbage-collected.
     */
    protected fun finalize() {
        dispose(nativePtr)
    }
    private external fun connectNative()
    private external fun disconnectNative()
    companion object {
        @JvmStatic
        external fun dispose(nativePtr: Long)
    }

    @Synchronized
    fun isConnected() = connections.isNotEmpty()

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        val connection = ConnectionImpl(this,executor, callback)
        connections.add(connection)
        if (connections.size == 1) {
            connectNative()
        }
        return connection
    }
}
