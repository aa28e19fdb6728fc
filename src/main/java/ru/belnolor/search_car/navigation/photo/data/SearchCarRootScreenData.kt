/*
 * Holds one integer car id, serialized to JSON as a navigation argument.
 */
package ru.belnolor.search_car.navigation.photo.data

import kotlinx.serialization.Serializable

@Serializable
internal data class SearchCarRootScreenData(
    val carId: Int
)
