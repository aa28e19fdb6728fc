/*
 * Wraps a native pointer and registers each instance with a shared cleaner whose action closes
 * that pointer. Calling close zeroes the field and runs that action. Equality and hashing compare
 * the results of native getValue for each pointer.
 */
package ru.alneria.sdk

open class NativeObject(private var nativePtr: Long) : AutoCloseable {
    companion object {
        @JvmStatic
        external private fun clone(nativePtr: Long): Long

        @JvmStatic
        external internal fun close(nativePtr: Long)
        @JvmStatic
        external private fun getValue(nativePtr: Long) : Long

        @JvmStatic
        private var cleaner: Cleaner? = null

        // Creates the cleaner shared by all native objects
        @JvmStatic
        private fun initCleaner() {
            // This must run before any NativeObject is built, because construction dereferences
            // cleaner with !!.
            cleaner = Cleaner()
        }
    }

    // Releases the native pointer this object was created with
    private val cleanup = cleaner!!.register(this) { close(nativePtr) }

    internal fun cloneNativePtr(): Long {
        return clone(nativePtr)
    }

    override fun close() {
        // After the pointer is zeroed under the lock, isValid returns false.
        synchronized (this) {
            nativePtr = 0
        }
        cleanup.clean()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The javaClass check above guarantees that this cast succeeds.
        return getValue(nativePtr) == getValue((other as NativeObject).nativePtr)
    }

    override fun hashCode(): Int {
        return getValue(nativePtr).hashCode()
    }

    fun isValid(): Boolean = nativePtr != 0L
}
