/*
 * Holds the outcome of a native operation as RUNNING, READY, ERROR or CANCELED, with every change
 * made under the instance lock. Results arrive through setValue or setError, and
 * setNativeException wraps a JNI message into setError. Each of these releases the native handle
 * and dispatches listeners queued while running to their own executors. Every dispatched callback
 * re-checks the status under the same lock, so a close that runs before the task suppresses it.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor
import kotlin.jvm.JvmStatic

internal class FutureImpl<T>(private val nativePtr: Long): Future<T> {

    private enum class Status {
        RUNNING,
        READY,
        ERROR,
        CANCELED
    }

    companion object {
        @JvmStatic external fun dispose(nativePtr:Long )
    }

    private fun disposeNative() {
        dispose(nativePtr)
    }

    private var _value: T? = null
    private var error: Exception? = null
    private var status: Status = Status.RUNNING
    private val listeners: MutableList<FutureListener<T>> = mutableListOf()

    @Suppress("unused") //Used in Jni
    @Synchronized
    private fun setNativeException(message: String) {
        setError(NativeException(message))
    }

    @Synchronized
    override fun close() {
        // The native handle is released here only while running, because setValue and setError
        // already release it on completion.
        if (status == Status.RUNNING) {
            disposeNative()
        }
        error = null
        _value = null
        status = Status.CANCELED
    }

    @Synchronized
    fun setError(error: Exception) {
        // A closed future ignores late results, so the handle is not released twice and no
        // listener fires.
        if (status == Status.CANCELED) {
            return
        }
        disposeNative()
        this.error = error
        status = Status.ERROR
        for (listener in listeners) {
            listener.executor.execute {
                synchronized(this) {
                    // check the status again
                    //  after the future has been closed, the object must be in the CANCELED state
                    if (status != Status.CANCELED) {
                        listener.errorCallback(this.error!!)
                    }
                }

            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun setValue(value: T) {
        if (status == Status.CANCELED) {
            return
        }
        disposeNative()
        this._value = value
        status = Status.READY
        for (listener in listeners) {
            listener.executor.execute {
                synchronized(this) {
                    if (status != Status.CANCELED) {
                        listener.resultCallback(this._value as T)
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun onComplete(
        executor: Executor,
        resultCallback: (T) -> Unit,
        errorCallback: (Exception) -> Unit
    ) {

        when (status) {
            // A finished future dispatches at once on the given executor, still guarded against a
            // close that lands before the task runs.
            Status.READY -> executor.execute {
                synchronized(this) {
                    if (status != Status.CANCELED) {
                        resultCallback(_value as T)
                    }
                }
            }
            Status.ERROR -> executor.execute {
                synchronized(this) {
                    if (status != Status.CANCELED) {
                        errorCallback(error!!)
                    }
                }
            }
            // While running, the callbacks wait for setValue or setError. On a CANCELED future
            // they are dropped.
            Status.RUNNING -> listeners.add(FutureListener(executor, resultCallback, errorCallback))
            else -> return
        }
    }
}
