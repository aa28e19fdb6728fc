/*
 * Serializable holder for the car id decoded from a JSON parameter string.
 */
package ru.belnolor.search_car.presentation.photo.root.data

import kotlinx.serialization.Serializable

@Serializable
data class SearchJsonParams(val carId: Int)
