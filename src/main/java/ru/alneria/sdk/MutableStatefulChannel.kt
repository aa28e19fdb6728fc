/*
 * A stateful channel whose current value can also be assigned.
 */
package ru.alneria.sdk

interface MutableStatefulChannel<T> : StatefulChannel<T> {
    override var value: T
}
