package ru.belnolor.profile_rating.domain.entity

import androidx.annotation.ColorInt

/**
 * Buttons and checklist are plain label strings and may be empty.
 */
data class ProfileRatingWidgetDetails(
    val iconUrl: String,
    val title: String,
    val description: String,
    @ColorInt val gradientColor: Int,
    val buttons: List<String>,
    val checklist: List<String>
)
