package ru.belnolor.rating.navigation.path

import ru.belnolor.rating.navigation.params.RatingInfoStartParams

/**
 * Destinations of the rating screen.
 */
sealed class RatingPath {
    data class Info(val params: RatingInfoStartParams) : RatingPath()
}
