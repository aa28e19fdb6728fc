/*
 * Inline wrapper keeping class identifier strings apart from other string types.
 */
package ru.belnolor.cars.domain.entity

@JvmInline
value class ClassId(val value: String)
