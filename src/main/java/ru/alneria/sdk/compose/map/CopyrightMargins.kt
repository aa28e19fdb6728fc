package ru.alneria.sdk.compose.map

/**
 * Margins for [MapComposable] copyright view.
 */
data class CopyrightMargins(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0
)
