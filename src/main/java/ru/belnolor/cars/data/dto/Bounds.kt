package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

/**
 * Границы.
 */
data class Bounds(
    /**
     * Пара точек для левого верхнего(upper) и левого нижнего(bottom) углов.
     */
    @SerializedName("left")
    val left: BoundSide?,
    /**
     * Пара точек для правого верхнего(upper) и правого нижнего(bottom) углов.
     */
    @SerializedName("right")
    val right: BoundSide?
) {
    /**
     * One side of the bounds, an upper and a bottom corner. Either corner is null when its key is
     * missing from the JSON, so check both before use.
     */
    data class BoundSide(
        /**
         * Wgs84 верхний угол.
         */
        @SerializedName("upper")
        val upper: LatLonDto?,
        /**
         * Wgs84 нижний угол.
         */
        @SerializedName("bottom")
        val bottom: LatLonDto?
    )
}
