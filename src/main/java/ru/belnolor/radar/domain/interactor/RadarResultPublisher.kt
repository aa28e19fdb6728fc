/*
 * Declares one method that hands a single RadarResult to an implementation.
 */
package ru.belnolor.radar.domain.interactor

import ru.belnolor.radar.domain.entity.RadarResult

interface RadarResultPublisher {

    fun publishResult(result: RadarResult)
}
