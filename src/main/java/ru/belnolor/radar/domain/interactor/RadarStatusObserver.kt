package ru.belnolor.radar.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.radar.domain.entity.RadarStatus

interface RadarStatusObserver {

    /**
     * With enabled the status is polled from the server while collected; otherwise only the last
     * known status is emitted.
     */
    fun observeStatus(enabled: Boolean): Flow<RadarStatus>
}
