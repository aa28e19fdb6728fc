/*
 * Groups a polyline's points, color and width under a group id.
 */
package ru.belnolor.deli_dgis.data

data class DGisPolyline(
    val groupId: String,
    val options: Options
) { 
    data class Options(
        val points: List<DGisCoordinates>,
        val color: Int,
        val width: Float
    ) {
        companion object {
            /**
             * Placeholder options with no points, color 0 and width 0f.
             */
            fun empty() = Options(emptyList(), 0, 0f)
        }
    }
}
