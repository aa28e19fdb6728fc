/*
 * Pairs one polygon id with the list of polygon data forming its zone.
 */
package ru.belnolor.map_new.domain.entity

import ru.belnolor.deli_dgis.data.polygon.DGisPolygonData
import ru.belnolor.map_new.domain.object_ids.PolygonId

data class GeoZoneData(val id: PolygonId, val polygonsData: List<DGisPolygonData>)
