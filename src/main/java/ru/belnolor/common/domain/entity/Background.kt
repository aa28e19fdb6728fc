/*
 * Fill colour plus stroke colour for a background; either colour may be null.
 */
package ru.belnolor.common.domain.entity

data class Background(
    val color: Int?,
    val stroke: Stroke
) {

    data class Stroke(val color: Int?)
}
