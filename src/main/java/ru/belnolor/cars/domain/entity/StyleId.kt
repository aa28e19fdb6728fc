/*
 * Gives style ids a distinct inline type over a plain string.
 */
package ru.belnolor.cars.domain.entity

@JvmInline
value class StyleId(val value: String)
