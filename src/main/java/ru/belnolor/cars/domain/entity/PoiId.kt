/*
 * Gives point-of-interest ids their own inline type over a plain string.
 */
package ru.belnolor.cars.domain.entity

@JvmInline
value class PoiId(val value: String)
