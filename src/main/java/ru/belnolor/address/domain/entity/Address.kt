/*
 * Holds a serializable address as two text lines and a map location.
 */
package ru.belnolor.address.domain.entity

import java.io.Serializable
import ru.belnolor.util.data.LatLon

data class Address(
    val primary: String,
    val secondary: String,
    val location: LatLon
) : Serializable {

    companion object
}
