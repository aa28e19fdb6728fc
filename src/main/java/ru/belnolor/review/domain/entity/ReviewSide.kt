/*
 * Closed set of five review sides: four outer directions plus inside.
 */
package ru.belnolor.review.domain.entity

sealed class ReviewSide {
    object Front : ReviewSide()
    object Back : ReviewSide()
    object Left : ReviewSide()
    object Right : ReviewSide()
    object Inside : ReviewSide()
}
