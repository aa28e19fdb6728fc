/*
 * Groups an id with width, height and three padding values.
 */
package ru.belnolor.design_system.components.map_preview

data class MapPreviewImageParameters(
    val id: String,
    val width: Int,
    val height: Int,
    val topPadding: Int,
    val bottomPadding: Int,
    val sidePadding: Int,
)
