/*
 * Wraps a highlight type string in its own inline type, kept apart from plain strings.
 */
package ru.belnolor.cars.domain.entity

@JvmInline
value class CarHighlightType(val value: String)
