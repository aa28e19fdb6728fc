/*
 * Turns the map's my-location display on or off with one call to setMyLocationEnabled.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper

/**
 * @see DGisMapHelper.setMyLocationEnabled
 */
class SetLocationEnabledCommand(private val enabled: Boolean) : DeliMapCommand {
    override fun execute(map: DGisMapHelper) = map.setMyLocationEnabled(enabled)
}
