/*
 * Holds a value and calls every registered observer, in registration order, with the new value on
 * each assignment, even when the value is unchanged.
 */
package ru.belnolor.util.android.data

import kotlin.properties.Delegates

class ObservableProperty<T>(initial: T) {

    private var listeners = listOf<(T) -> Unit>()

    var value: T by Delegates.observable(initial) { _, _, newValue ->
        listeners.forEach { block -> block(newValue) }
    }

    fun addObserver(observer: (T) -> Unit) {
        listeners = listeners + observer
    }
}
