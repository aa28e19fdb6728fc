/*
 * Describes one polygon by id as an outer coordinate ring plus zero or more hole rings, with
 * optional fill and stroke options.
 */
package ru.belnolor.deli_dgis.data.polygon

import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.options.DGisFillOptions
import ru.belnolor.deli_dgis.data.options.DGisStrokeOptions

data class DGisPolygonData(
    val id: String,
    val outline: List<DGisCoordinates>,
    val holes: List<List<DGisCoordinates>>,
    val fillOptions: DGisFillOptions?,
    val strokeOptions: DGisStrokeOptions?,
)
