package ru.belnolor.util.domain

/**
 * value is typed Any?, not V, so callers cast on read; V only tags the instance.
 */
data class InMemoryCache<V>(var value: Any? = null)
