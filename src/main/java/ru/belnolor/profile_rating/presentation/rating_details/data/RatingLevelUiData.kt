/*
 * Describes one rating level for display: id and isCurrent are always set, while the text in both
 * sizes, the colour, the percent and the range bounds may be null.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data

import ru.belnolor.design_system.data.text.ComponentText

internal data class RatingLevelUiData(
    val id: String,
    val title: ComponentText?,
    val subtitle: ComponentText?,
    val titleLarge: ComponentText?,
    val subtitleLarge: ComponentText?,
    val backgroundColor: Int?,
    val percent: Float?,
    val rangeFromValue: ComponentText?,
    val rangeToValue: ComponentText?,
    val isCurrent: Boolean
)
