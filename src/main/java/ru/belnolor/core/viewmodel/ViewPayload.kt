/*
 * Holds one mutable value, with equality and hash code following only that value.
 */
package ru.belnolor.core.viewmodel

data class ViewPayload<T>(var value: T) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewPayload<*>) return false
        if (value != other.value) return false
        return true
    }

    /**
     * A null value hashes to 0.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0
}
