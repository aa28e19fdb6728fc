package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper

/**
 * @see DGisMapHelper.setPadding
 */
class SetPaddingCommand(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0
) : DeliMapCommand {

    /**
     * Sides left at zero keep no padding; the values go to setPadding unchanged.
     */
    override fun execute(map: DGisMapHelper) {
        map.setPadding(left = left, top = top, right = right, bottom = bottom)
    }
}
