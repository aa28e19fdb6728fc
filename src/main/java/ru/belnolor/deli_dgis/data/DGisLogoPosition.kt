/*
 * Pairs a gravity value with padding that defaults to DGisPadding().
 */
package ru.belnolor.deli_dgis.data

import ru.belnolor.deli_dgis.data.polygon.DGisPadding

data class DGisLogoPosition(
    val gravity: Int,
    val padding: DGisPadding = DGisPadding()
)
