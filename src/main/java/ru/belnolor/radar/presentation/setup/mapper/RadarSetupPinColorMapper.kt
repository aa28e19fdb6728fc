/*
 * Picks the radar pin colour: R.color.a when the radius is in the zone and R.color.b otherwise,
 * both read as ints through ResourceManager.
 */
package ru.belnolor.radar.presentation.setup.mapper

import org.koin.core.annotation.Single

import ru.belnolor.radar.R
import ru.belnolor.util.domain.ResourceManager

@Single
class RadarSetupPinColorMapper(
    private val resourceManager: ResourceManager
) {

    fun getPinColor(radiusInZone: Boolean): Int {
        return if (radiusInZone) {
            resourceManager.getInt(R.color.a)
        } else {
            resourceManager.getInt(R.color.b)
        }
    }
}
