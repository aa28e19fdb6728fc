/*
 * A channel that also exposes a readable current value.
 */
package ru.alneria.sdk

interface StatefulChannel<out T> : Channel<T> {
    val value: T
}
