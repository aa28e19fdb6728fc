package ru.alneria.sdk

import java.util.concurrent.Executor

/**
 * Implementation of broadcasting channel with buffering last value for new connections.
 */
internal class BufferedChannelImpl<T : Any>(
    nativePtr: Long,
) : ChannelImpl<T>(nativePtr), BufferedChannel<T> {
    /**
     * Last value pushed through addValue; replayed to connections made while already connected.
     */
    private var _value: T? = null

    @Synchronized
    override fun addValue(value: T) {
        _value = value
        super.addValue(value)
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        // Checked before connecting: on the first connection the native side starts delivering, so
        // no cached replay is needed.
        val alreadyConnected = this.isConnected()
        val result = super<ChannelImpl>.connect(executor, callback)
        // A later subscriber would otherwise wait for the next change, so it gets the cached value
        // at once, through the given executor.
        if (alreadyConnected) {
            val value = _value
            if (value != null) {
                executor.execute { callback(value) }
            }
        }
        return result
    }

    @get:Synchronized
    override val value: T?
        get() = if (this.isConnected()) {
            _value
        } else {
            getValueNative()
        }

    private external fun getValueNative(): T
}
