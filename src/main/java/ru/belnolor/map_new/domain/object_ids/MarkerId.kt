/*
 * Identifiers for marker groups on the map, including separate pin and hint groups above and below
 * cars.
 */
package ru.belnolor.map_new.domain.object_ids

enum class MarkerId {

  REGIONS,
  GAS_STATIONS,

  CARS,

  CARS_HIGHLIGHT,

  FUEL,
  CAR_ROUTE_DISTANCE,
  RENT_ROUTE_INCIDENTS,
  STATION_ROUTE_DISTANCE,
  TRIP_PINS,

  LOCKS,

  ZONE_PIN,

  POI_HINTS_OVER_CARS,
  POI_PINS_OVER_CARS,
  POI_HINTS_UNDER_CARS,
  POI_PINS_UNDER_CARS
}
