/*
 * Combines observing and publishing of start date and duration with reading RadarSettings and
 * setting a nullable auto-book flag.
 */
package ru.belnolor.radar.domain.interactor

import ru.belnolor.radar.domain.entity.RadarSettings

interface RadarSetupInteractor : RadarStartDateChangeObserver,
    RadarStartDateChangePublisher,
    RadarDurationChangePublisher,
    RadarDurationChangeObserver {

    fun getSettings(): RadarSettings

    fun setAutoBook(autoBook: Boolean?)
}
