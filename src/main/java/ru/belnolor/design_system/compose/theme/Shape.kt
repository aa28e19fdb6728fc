/*
 * Supplies rounded corner shapes in three kinds. Fixed shapes are built once from Corner radii and
 * a 24 dp constant, and composable shapes are built from the current radius tokens. Extension
 * helpers zero out chosen corners of a given shape.
 */
package ru.belnolor.design_system.compose.theme

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.Corner

object Shape {

    val cornerXl: RoundedCornerShape = RoundedCornerShape(24.dp)
    val cornerTiny: RoundedCornerShape = RoundedCornerShape(Corner.tinyRadius)
    val cornerMedium: RoundedCornerShape = RoundedCornerShape(Corner.mediumRadius)
    val cornerLarge: RoundedCornerShape = RoundedCornerShape(Corner.largeRadius)
    val cornerPill: RoundedCornerShape = RoundedCornerShape(Corner.pillRadius)

    /**
     * A new shape is built on every read from radiusToken(), so it follows the provided tokens and
     * can only be read during composition.
     */
    val roundCornerSmall: RoundedCornerShape
        @Composable
        get() = RoundedCornerShape(radiusToken().radiusSmall)

    val roundCornerMedium: RoundedCornerShape
        @Composable
        get() = RoundedCornerShape(radiusToken().radiusMedium)

    val roundCornerLarge: RoundedCornerShape
        @Composable
        get() = RoundedCornerShape(radiusToken().radiusLarge)

    /**
     * copy keeps the other two corners, so cornerMedium.withZeroEndCorners() rounds only the start
     * side. As member extensions, these need Shape in scope, for example through with(Shape).
     */
    fun RoundedCornerShape.withZeroEndCorners(): RoundedCornerShape =
        copy(
            topEnd = CornerSize(0.dp),
            bottomEnd = CornerSize(0.dp),
        )

    fun RoundedCornerShape.withZeroStartCorners(): RoundedCornerShape =
        copy(
            topStart = CornerSize(0.dp),
            bottomStart = CornerSize(0.dp),
        )

    fun RoundedCornerShape.withZeroBottomCorners(): RoundedCornerShape =
        copy(
            bottomStart = CornerSize(0.dp),
            bottomEnd = CornerSize(0.dp),
        )

}
