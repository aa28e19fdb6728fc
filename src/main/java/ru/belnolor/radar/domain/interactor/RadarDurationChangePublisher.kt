/*
 * Declares one method for pushing a new Long duration value.
 */
package ru.belnolor.radar.domain.interactor

interface RadarDurationChangePublisher {

    fun publishDuration(duration: Long)
}
