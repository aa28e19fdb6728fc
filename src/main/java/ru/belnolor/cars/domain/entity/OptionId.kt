/*
 * Wraps an option identifier string in an inline value class, keeping it distinct from other
 * string ids.
 */
package ru.belnolor.cars.domain.entity

@JvmInline
value class OptionId(val value: String)
