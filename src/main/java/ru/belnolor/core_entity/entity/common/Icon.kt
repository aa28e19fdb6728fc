/*
 * The constructor is private, so callers write Icon(url) through the companion invoke or take the
 * shared empty value.
 */
package ru.belnolor.core_entity.entity.common

data class Icon private constructor(val url: Url) {
    companion object {
        val empty = Icon(Url(""))

        operator fun invoke(url: Url): Icon = Icon(url)
    }
}
