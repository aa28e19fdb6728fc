/*
 * A map area for loading cars, plus a limited flag.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.util.data.MapArea

data class CarsLoadAreaInfo(val area: MapArea, val limited: Boolean)
