/*
 * Zooms the map by delta, -1 by default, which is passed unchanged to zoomBy.
 */
package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper

/**
 * @see DGisMapHelper.zoomBy
 */
data class ZoomOutCommand(private val delta: Float = -1f) : DeliMapCommand {

    override fun execute(map: DGisMapHelper) {
        map.zoomBy(delta)
    }
}
