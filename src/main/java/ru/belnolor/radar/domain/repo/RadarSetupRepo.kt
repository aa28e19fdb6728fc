/*
 * Offers the same two settings methods as RadarSetupInteractor, here at repository level.
 */
package ru.belnolor.radar.domain.repo

import ru.belnolor.radar.domain.entity.RadarSettings

interface RadarSetupRepo {

    fun getSettings(): RadarSettings

    fun setAutoBook(autoBook: Boolean?)
}
