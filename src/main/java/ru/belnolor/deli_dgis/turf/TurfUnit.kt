package ru.belnolor.deli_dgis.turf

/**
 * Length units of TurfTransformation, with the Earth's radius measured in each.
 */
enum class TurfUnit(val earthRadius: Double) {
    METERS(6_371_008.8),
    KILOMETERS(6_371.0088),
}
