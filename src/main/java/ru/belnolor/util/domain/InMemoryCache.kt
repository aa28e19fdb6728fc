package ru.belnolor.util.domain

/**
 * Holds one value of type V in memory; get/put/set are the same as reading and writing value.
 */
data class InMemoryCache<V>(var value: V? = null) {

    fun get(): V? = value

    fun put(value: V?) {
        this.value = value
    }

    fun set(value: V?) = put(value)
}
