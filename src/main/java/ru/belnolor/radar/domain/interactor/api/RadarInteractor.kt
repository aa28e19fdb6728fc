/*
 * Gathers the status, result and checking contracts into one interface and adds suspending start
 * and stop calls. Both calls return response types from the data layer, so this domain contract
 * depends on those classes.
 */
package ru.belnolor.radar.domain.interactor.api

import ru.belnolor.radar.data.dto.start.RadarStartResponse
import ru.belnolor.radar.data.dto.stop.RadarStopResponse
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.interactor.RadarResultObserver
import ru.belnolor.radar.domain.interactor.RadarResultPublisher
import ru.belnolor.radar.domain.interactor.RadarStatusChecker
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.radar.domain.interactor.RadarStatusPublisher

interface RadarInteractor :
    RadarStatusPublisher,
    RadarStatusObserver,
    RadarStatusChecker,
    RadarResultObserver,
    RadarResultPublisher {

    /**
     * Suspends until stopping completes and returns the server's answer instead of only
     * signalling it.
     */
    suspend fun stopRadar() : RadarStopResponse

    /**
     * Takes the settings to start with and suspends until a RadarStartResponse is returned.
     */
    suspend fun startRadar(settings: RadarSettings) : RadarStartResponse
}
