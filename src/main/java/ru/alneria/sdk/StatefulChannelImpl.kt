/*
 * A natively backed channel that caches the last value delivered through addValue. Reading value
 * returns that cache while isConnected() is true and a value has arrived. Otherwise it asks the
 * native side.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class StatefulChannelImpl<T : Any>(nativePtr: Long) : ChannelImpl<T>(nativePtr), StatefulChannel<T> {
    private var _value: T? = null

    @Synchronized
    override fun addValue(value: T) {
        _value = value

        return super.addValue(value)
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        val wasConnected = isConnected()
        val connection = super<ChannelImpl>.connect(executor, callback)

        // The current value is posted to the new callback here only when a connection already
        // existed before this one.
        if (wasConnected) {
            val current = value
            executor.execute { callback(current) }
        }

        return connection
    }

    override val value: T
        @Synchronized
        get() {
            return if (isConnected() && _value != null) _value!!
            else getValueNative()
        }

    external private fun getValueNative(): T
}
