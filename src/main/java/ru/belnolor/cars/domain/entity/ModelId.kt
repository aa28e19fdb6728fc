/*
 * Inline wrapper keeping model identifier strings apart from other string types.
 */
package ru.belnolor.cars.domain.entity

@JvmInline
value class ModelId(val value: String)
