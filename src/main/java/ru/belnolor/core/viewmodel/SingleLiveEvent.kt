/*
 * LiveData that hands each set value to one observer once. Each setValue raises a pending flag,
 * and the wrapped observer must clear that flag before forwarding, so a re-subscribing observer
 * does not get the value replayed.
 */
package ru.belnolor.core.viewmodel

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // The wrapper, not the given observer, is what gets registered with LiveData.
        super.observe(owner) { t -> dispatch(observer, t) }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    private fun dispatch(observer: Observer<in T>, t: T) {
        // compareAndSet lets only one wrapper consume a value. Other observers get false and skip
        // it. A value set while no observer is active stays pending for the next one.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }

    private companion object {
        const val TAG = "SingleLiveEvent"
    }
}
