/*
 * Names the two kinds of route the app knows: user to car, and car to gas station.
 */
package ru.belnolor.cars.domain.entity

enum class RouteId {
    USER_TO_CAR,
    CAR_TO_GAS_STATION,
}
