/*
 * Closed set of three singleton destinations that the rating info screen can route to.
 */
package ru.belnolor.rating.navigation.path

sealed class RatingInfoPath {
    object Rating : RatingInfoPath()
    object Payments : RatingInfoPath()
    object Exit : RatingInfoPath()
}
