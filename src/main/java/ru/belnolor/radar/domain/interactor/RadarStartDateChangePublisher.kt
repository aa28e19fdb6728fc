/*
 * Declares one method that takes a LocalDateTime start date to publish.
 */
package ru.belnolor.radar.domain.interactor

import java.time.LocalDateTime

interface RadarStartDateChangePublisher {

    fun publishStartDate(calendar: LocalDateTime)
}
