/*
 * Pairs the two texts that show where a rating level's range starts and ends.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data

import ru.belnolor.design_system.data.text.ComponentText

internal data class RatingLevelData(

    val rangeFromValue: ComponentText,
    val rangeToValue: ComponentText
)
