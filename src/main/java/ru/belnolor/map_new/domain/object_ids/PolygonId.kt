/*
 * Identifiers for the polygon zones drawn on the map.
 */
package ru.belnolor.map_new.domain.object_ids

enum class PolygonId {
  PARKING,
  DRIVING,
  PAID,
  TRANSIT,

  DELIVERY_LONG_RENT,
  FIX_TARIFF,

  RENT_STOP_MAP
}
