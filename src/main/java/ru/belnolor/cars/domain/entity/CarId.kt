/*
 * Wraps a car id string as a distinct inline type; of() simply calls the constructor.
 */
package ru.belnolor.cars.domain.entity

@JvmInline
value class CarId(val value: String) {
    companion object {
        fun of(value: String) = CarId(value)
    }
}
