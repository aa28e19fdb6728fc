/*
 * Provides factories for the live data types that view models expose, plus observe helpers that
 * take plain Kotlin lambdas. createOnActiveLiveData delays work until something observes it: its
 * callback receives the live data itself, so the callback can start loading and fill in the value.
 */
package ru.belnolor.core.viewmodel.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload

fun <T> createEventLiveData(): SingleLiveEvent<T> {
    return SingleLiveEvent()
}

fun <T> createViewPayload(initialValue: T): ViewPayload<T> {
    return ViewPayload(initialValue)
}

fun <T> createSingleLiveEvent(): SingleLiveEvent<T> {
    return SingleLiveEvent()
}

fun <T> createOnActiveLiveData(
    initialValue: T? = null,
    m: (MutableLiveData<T>) -> Unit = ::noOp
): MutableLiveData<T> {
    return object : MutableLiveData<T>(initialValue) {
        /**
         * This flag belongs to the instance and is never reset. When observers leave and new ones
         * arrive later, the callback does not run again.
         */
        private var activated = false

        // Runs the callback only on the first activation
        override fun onActive() {
            super.onActive()
            if (!activated) {
                activated = true
                m(this)
            }
        }

        override fun setValue(value: T) {
            if (value != createSingleLiveEvent<Any>()) {
                super.setValue(value)
            }
        }
    }
}

private inline fun <T> noOp(data: MutableLiveData<T>) = Unit

fun <T> LiveData<T>.observeNotNull(
    owner: LifecycleOwner,
    observer: (T & Any) -> Unit
) {
    // Null values are skipped, so the observer only ever sees non-null values; the T & Any type
    // tells the compiler this.
    observe(owner) { it.invokeIfNotNull(observer) }
}

private inline fun <T> T?.invokeIfNotNull(observer: (T & Any) -> Unit) = this?.let(observer)

fun <T> LiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { it.invokeWith(observer) }
}

private inline fun <T> T.invokeWith(observer: (T) -> Unit) = observer(this)
