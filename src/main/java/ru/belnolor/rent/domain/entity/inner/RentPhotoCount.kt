package ru.belnolor.rent.domain.entity.inner

/**
 * How many photos the review of the car takes: at least minCount, at most maxCount.
 */
data class RentPhotoCount(
    val minCount: Int,
    val maxCount: Int,
)
