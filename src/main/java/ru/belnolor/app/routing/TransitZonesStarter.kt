/*
 * Opens the transit zone selection screen from car info: start builds the activity intent from the
 * params and launches it with the given context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.car.navigation.info.starter.TransitZonesFromCarInfoStarter
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams
import ru.belnolor.transit.ui.TransitZoneSelectActivity

internal class TransitZonesStarter : TransitZonesFromCarInfoStarter {

    override fun start(context: Context, params: TransitZoneSelectStartParams) {
        val intent = TransitZoneSelectActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
