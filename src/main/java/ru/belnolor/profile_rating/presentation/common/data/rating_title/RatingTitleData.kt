package ru.belnolor.profile_rating.presentation.common.data.rating_title

import ru.belnolor.design_system.data.text.ComponentText

/**
 * Text of a rating section title.
 */
internal data class RatingTitleData(
    val title: ComponentText,
)
