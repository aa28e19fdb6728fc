/*
 * Exposes duration values as a Flow of Long for collectors.
 */
package ru.belnolor.radar.domain.interactor

import kotlinx.coroutines.flow.Flow

interface RadarDurationChangeObserver {

    fun observeDuration(): Flow<Long>
}
