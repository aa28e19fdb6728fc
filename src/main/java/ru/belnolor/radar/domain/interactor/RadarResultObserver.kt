/*
 * Exposes RadarResult values as a Flow that callers can collect.
 */
package ru.belnolor.radar.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.radar.domain.entity.RadarResult

interface RadarResultObserver {

    fun observeResult(): Flow<RadarResult>
}
