/*
 * Pairs a structured address and coordinates with a parking-availability flag.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.util.data.LatLon

class ParkingAddress(
    val address: Address,
    val coordinates: LatLon,
    val isParkingAvailable: Boolean
) {

    /**
     * Value equality here, unlike the outer class, which compares by reference.
     */
    data class Address(
        val country: String,
        val city: String,
        val region: String,
        val street: String,
        val building: String, // not house !!!
        val formatted: String
    )
}
