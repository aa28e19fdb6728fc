/*
 * Describes a named group of markers, each with an id, position, optional icon, anchor fractions,
 * rotation, alpha and z-order.
 */
package ru.belnolor.deli_dgis.data

import android.graphics.Bitmap

data class DGisMarkers(
    val groupId: String,
    val options: List<Options>,
) {

    data class Options(
        val markerId: String,
        val visible: Boolean = true,
        val position: DGisCoordinates,
        val icon: Icon?,
        val verticalAnchor: VerticalAnchor = VerticalAnchor.Default,
        val horizontalAnchor: HorizontalAnchor = HorizontalAnchor.Default,
        val rotation: Float? = null,
        val alpha: Float? = null,
        val zIndex: Int = 0,
    ) {

        /**
         * Icons are equal when their bitmaps share a generationId, which Android changes when a
         * bitmap is modified; hashCode uses the same value to stay consistent with equals.
         */
        class Icon(val bitmap: Bitmap) {
            override fun equals(other: Any?) =
                (other as? Icon)?.bitmap?.generationId == bitmap.generationId

            override fun hashCode(): Int =
                bitmap.generationId
        }

        /**
         * Default 0.5 sits midway between Top 0 and Bottom 1; Custom(0.5f) still differs from
         * Default under equals because they are different classes.
         */
        sealed class VerticalAnchor(open val value: Float) {

            object Default : VerticalAnchor(0.5f)
            object Top : VerticalAnchor(0f)
            object Bottom : VerticalAnchor(1f)
            data class Custom(override val value: Float) : VerticalAnchor(value)
        }

        /**
         * Mirrors VerticalAnchor along the horizontal axis, from Left 0 to Right 1.
         */
        sealed class HorizontalAnchor(open val value: Float) {

            object Default : HorizontalAnchor(0.5f)
            object Left : HorizontalAnchor(0f)
            object Right : HorizontalAnchor(1f)
            data class Custom(override val value: Float) : HorizontalAnchor(value)
        }
    }
}
