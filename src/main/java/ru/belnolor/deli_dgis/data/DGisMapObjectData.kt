/*
 * Identifies a map object by object and source id, split into Marker and Zone variants so callers
 * can branch exhaustively.
 */
package ru.belnolor.deli_dgis.data

sealed class DGisMapObjectData(
    open val objectId: String,
    open val sourceId: String,
) {

    /**
     * Data class equality checks the type, so a Marker and a Zone with identical ids are unequal.
     */
    data class Marker(
        override val objectId: String,
        override val sourceId: String,
    ) : DGisMapObjectData(objectId, sourceId)

    data class Zone(
        override val objectId: String,
        override val sourceId: String,
    ) : DGisMapObjectData(objectId, sourceId)
}
