/*
 * Identifiers for the circle objects drawn on the map.
 */
package ru.belnolor.map_new.domain.object_ids

enum class CircleId {
  FIX_AREA,
  CAR_HIGHLIGHT
}
