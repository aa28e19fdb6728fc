/*
 * Enum of the positions a step can take in the rating step progress.
 */
package ru.belnolor.rating.presentation.details.data.ui

internal enum class RatingStepProgressType {
    FIRST,
    MIDDLE,
    TARGET,
    LAST,
}
