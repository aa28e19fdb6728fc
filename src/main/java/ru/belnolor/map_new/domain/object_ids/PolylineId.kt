/*
 * Identifiers for the two route polylines drawn on the map.
 */
package ru.belnolor.map_new.domain.object_ids

enum class PolylineId {
  CAR_ROUTE,
  STATION_ROUTE
}
