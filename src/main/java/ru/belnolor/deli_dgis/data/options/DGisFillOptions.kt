package ru.belnolor.deli_dgis.data.options

/**
 * Fill of a polygon or circle: an ARGB colour.
 */
data class DGisFillOptions(
    val color: Int,
)
