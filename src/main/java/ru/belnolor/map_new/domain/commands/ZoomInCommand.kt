/*
 * Zooms the map by delta, 1 by default; its inherited replaces always returns false.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper

/**
 * @see DGisMapHelper.zoomBy
 */
data class ZoomInCommand(private val delta: Float = 1f) : DeliMapCommand {

    override fun execute(map: DGisMapHelper) {
        map.zoomBy(delta)
    }
}
