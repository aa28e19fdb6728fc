/*
 * Serializable gradient with a nullable axis and nullable colors; Axis accepts several JSON
 * spellings.
 */
package ru.belnolor.common.domain.entity.sdui.common

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class GradientBackground(
    val axis: Axis?,
    val colors: List<Color>?,
) {
    @Suppress("ConstructorParameterNaming")
    enum class Axis {
        /**
         * JSON decoding also accepts these spellings besides HORIZONTAL; encoding writes
         * HORIZONTAL.
         */
        @JsonNames("Horizontal", "horizontal")
        HORIZONTAL,

        @JsonNames("Vertical", "vertical")
        VERTICAL,
    }
}
