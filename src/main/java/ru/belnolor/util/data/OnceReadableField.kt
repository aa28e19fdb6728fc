/*
 * Holds a private mutable nullable value and update flag, defaulting to null and false.
 */
package ru.belnolor.util.data

data class OnceReadableField<out T>(private var value: T? = null, private var update: Boolean = false)
