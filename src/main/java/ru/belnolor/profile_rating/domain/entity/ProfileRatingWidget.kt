/*
 * One widget card: icon and badge URLs, title, subtitle, a color int, and its steps stored as a
 * string.
 */
package ru.belnolor.profile_rating.domain.entity

import androidx.annotation.ColorInt

data class ProfileRatingWidget(
    val id: String,
    val iconUrl: String,
    val title: String,
    val subtitle: String,
    @ColorInt val backgroundColor: Int,
    val steps: String,
    val badgeIconUrl: String
)
