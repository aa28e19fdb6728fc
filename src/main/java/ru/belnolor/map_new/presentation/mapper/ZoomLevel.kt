/*
 * Sealed set of zoom buckets, Serializable so instances can pass through Java serialization.
 */
package ru.belnolor.map_new.presentation.mapper

import java.io.Serializable

sealed class ZoomLevel : Serializable {
    object Unknown : ZoomLevel()
    object CarsInfo : ZoomLevel()
    object CarsDot : ZoomLevel()
}
