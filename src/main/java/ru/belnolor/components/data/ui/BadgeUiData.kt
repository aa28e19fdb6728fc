/*
 * Plain badge holder that is not a recycler item, deprecated in favour of BadgeDelegate.
 */
package ru.belnolor.components.data.ui

@Deprecated("используй BadgeDelegate")
data class BadgeUiData(
    val title: String,
    val iconUrl: String,
    val color: Int
)
