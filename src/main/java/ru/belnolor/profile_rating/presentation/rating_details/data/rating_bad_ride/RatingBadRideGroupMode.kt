/*
 * Lists the two modes a bad-ride group can take: fixed or scrollable.
 */
package ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride

enum class RatingBadRideGroupMode {
    FIXED, SCROLLABLE
}
