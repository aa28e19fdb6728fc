/*
 * A channel that callers can also push values into with send.
 */
package ru.alneria.sdk

interface MutableChannel<T> : Channel<T> {
    fun send(value: T)
}
