/*
 * Serializable start parameters for the review screen: car name, car number and two display flags.
 */
package ru.belnolor.review.navigation.params

import java.io.Serializable

data class ReviewStartParams(
    val carName: String,
    val carNumber: String,
    val animated: Boolean,
    val fromBookedState: Boolean
) : Serializable
