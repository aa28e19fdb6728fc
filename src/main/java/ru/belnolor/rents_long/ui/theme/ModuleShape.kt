/*
 * The module's one shared shape, a rectangle with 2 dp rounded corners.
 */
package ru.belnolor.rents_long.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object ModuleShape {
    val cornerShape = RoundedCornerShape(2.dp)
}
