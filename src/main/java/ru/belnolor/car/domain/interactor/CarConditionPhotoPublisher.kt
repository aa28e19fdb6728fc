/*
 * Takes condition photos as a whole list in each publish call.
 */
package ru.belnolor.car.domain.interactor

import ru.belnolor.common.domain.entity.Photo

interface CarConditionPhotoPublisher {

    fun publish(photos: List<Photo>)
}
