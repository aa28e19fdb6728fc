/*
 * Three fixed reasons for ending a rent: booking, review, ride.
 */
package ru.belnolor.car.domain.entity

enum class RentEndReason {
    BOOKING,
    REVIEW,
    RIDE
}
