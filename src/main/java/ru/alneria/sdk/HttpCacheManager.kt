/*
 * Gives Kotlin access to an HTTP cache through native methods on the object behind nativePtr.
 * currentSize and maxSize hold no Kotlin state, so every read or write calls into native code.
 */
package ru.alneria.sdk

/**
 * Менеджер управления HTTP-кэшем.
 */
public class HttpCacheManager internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    public companion object

    /**
     * Очищает кэш.
     */
    public external fun clear()

    /**
     * Текущий размер кэша.
     */
    public val currentSize: Long
        get() = _getCurrentSize()

    private external fun _getCurrentSize(): Long

    /**
     * Максимальный размер кэша.
     */
    public var maxSize: Long
        get() = _getMaxSize()
        set(value) = _setMaxSize(value)

    private external fun _getMaxSize(): Long

    /**
     * The value is passed on with no range check on the Kotlin side.
     */
    private external fun _setMaxSize(size: Long)
}
