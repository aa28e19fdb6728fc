/*
 * Declares a starter that launches its target from a Context, given TransitZoneSelectStartParams.
 */
package ru.belnolor.car.navigation.info.starter

import android.content.Context
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams

interface TransitZonesFromCarInfoStarter {

    fun start(context: Context, params: TransitZoneSelectStartParams)
}
