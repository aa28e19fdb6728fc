/*
 * Interface that schedules an update, taking an allow flag per call.
 */
package ru.belnolor.cars.domain.interactor

interface CarsUpdateSchedulerPublisher {

    fun scheduleUpdate(
        allow: Boolean
    )
}
