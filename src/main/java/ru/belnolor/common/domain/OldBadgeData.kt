/*
 * Holds one badge: a start icon URL, an optional end icon, a title and integer colors.
 */
package ru.belnolor.common.domain

@Deprecated("We should use BadgesUiBlock instead of it")
data class OldBadgeData(
    val iconStartUrl: String,
    val iconEndUrl: String?,
    val title: String,
    val titleColor: Int,
    val backgroundColor: Int
)
