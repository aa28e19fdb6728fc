/*
 * Describes a car class; empty() builds a blank, enabled one that serves as CarModel's default.
 */
package ru.belnolor.cars.domain.entity

data class CarClass(
    val id: String,
    val name: String,
    val enabled: Boolean,
    val iconUrl: String? = null
) {

    companion object {
        fun empty() = CarClass("", "", true)
    }
}
