/*
 * Base type for adapter items; itemKey defaults to null, which turns off key-based matching.
 */
package ru.belnolor.util.android.utils.recycler

interface UiData {
    val itemKey: Any? get() = null
}
