package ru.belnolor.address.domain.entity

import kotlinx.serialization.Serializable

/**
 * Text of the pin over the chosen point, with an optional badge beside it; both come from the server.
 */
@Serializable
data class MapAddressLabel(
    val text: String,
    val badge: Badge? = null,
) {
    @Serializable
    data class Badge(
        val text: String? = null,
    )
}
