/*
 * Names the kinds of map object a single car can be drawn as.
 */
package ru.belnolor.cars.domain.entity.marker

enum class CarDataType {
    DOT, CAR, MODEL, LOCK, LOCATION_PIN, HIGHLIGHT
}
