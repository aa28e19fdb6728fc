/*
 * Fixed ARGB colour constants for the module; the accent colour is private, so it cannot be
 * reached from outside this object.
 */
package ru.belnolor.rents_long.ui.theme

import androidx.compose.ui.graphics.Color

object ModuleColor {
    val colorPrimary = Color(0xFF00FFE0)
    val colorSecondary = Color(0xFF00002A)
    val colorTertiary = Color(0xFFB9C0C8)
    private val colorAccent = Color(0xFFFF1616)
}
