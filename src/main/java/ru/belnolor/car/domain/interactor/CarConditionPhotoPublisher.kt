package ru.belnolor.car.domain.interactor

interface CarConditionPhotoPublisher {

    /**
     * Replaces the whole list rather than adding to it.
     */
    fun publish(photos: List<PhotoKey>)
}
