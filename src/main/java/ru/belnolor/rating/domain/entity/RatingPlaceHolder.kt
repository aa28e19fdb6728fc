package ru.belnolor.rating.domain.entity

/**
 * What a rating section shows while it has no items: an icon and a text.
 */
data class RatingPlaceHolder(
    val iconUrl: String,
    val title: String,
)
