/*
 * Camera move settings; zoom, tilt and bearing default to null when not given.
 */
package ru.belnolor.deli_dgis.data.options

import ru.belnolor.deli_dgis.data.polygon.DGisPadding

data class DGisCameraOptions(
    val animate: Boolean,
    val padding: DGisPadding = DGisPadding(),
    val zoom: Float? = null,
    val tilt: Float? = null,
    val bearing: Double? = null
)
