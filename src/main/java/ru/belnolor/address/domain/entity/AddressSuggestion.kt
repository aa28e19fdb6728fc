/*
 * Describes one address suggestion with its location, favourite data and discount, plus two
 * derived values.
 */
package ru.belnolor.address.domain.entity

import java.io.Serializable
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.joinNonBlank

data class AddressSuggestion(
    val primary: String,
    val secondary: String,
    val isFinal: Boolean,
    val location: LatLon?,
    val favoriteData: FavoriteData,
    val discount: String?,
) : Serializable {

    /**
     * Computed once during construction from the data class constructor properties, so later reads
     * skip rehashing.
     */
    val cachedHash = hashCode()

    val fullAddress = joinNonBlank(primary, secondary, delimeter = ", ")

    data class FavoriteData(
        private val id: String,
        val type: FavoriteType,
        val label: String,
    ) : Serializable
}
