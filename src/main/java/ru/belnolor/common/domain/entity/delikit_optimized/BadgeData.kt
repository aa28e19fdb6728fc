/*
 * Holds a badge's title and background color, with optional start and end icon URLs.
 */
package ru.belnolor.common.domain.entity.delikit_optimized

data class BadgeData(
    val iconStartUrl: String?,
    val iconEndUrl: String?,
    val title: String,
    val backgroundColor: Int
)
