/*
 * Ride status has exactly two values: riding or waiting.
 */
package ru.belnolor.rent.domain.entity.inner

enum class RentRideStatus {
    IN_RIDING, IN_WAITING
}
