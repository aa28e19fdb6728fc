/*
 * Bundles radar status and result publishing, observing and checking with suspending calls that
 * start and stop the radar.
 */
package ru.belnolor.radar.domain.interactor

import ru.belnolor.radar.domain.entity.RadarSettings

interface RadarInteractor :
    RadarStatusPublisher,
    RadarStatusObserver,
    RadarStatusChecker,
    RadarResultObserver,
    RadarResultPublisher {

    suspend fun stopRadar()

    suspend fun startRadar(settings: RadarSettings)

}
