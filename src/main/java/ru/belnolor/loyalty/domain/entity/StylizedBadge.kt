/*
 * Serializable badge model that pairs a title and a background color with a top or bottom corner
 * position.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Color

@Serializable
public data class StylizedBadge(
    val title: String,
    val largeCornerPosition: CornerPosition,
    val backgroundColor: Color,
) {

    @Serializable
    public enum class CornerPosition {

        /**
         * In JSON the values are written "Top" and "Bottom", and any other spelling, such as
         * "TOP", fails to decode.
         */
        @SerialName("Top")
        TOP,

        @SerialName("Bottom")
        BOTTOM;
    }
}
