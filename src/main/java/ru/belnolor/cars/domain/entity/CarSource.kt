/*
 * A sealed set of four data-free singleton car sources.
 */
package ru.belnolor.cars.domain.entity

sealed class CarSource {
    object Cars : CarSource()
    object Info : CarSource()
    object Preview : CarSource()
    object Rent : CarSource()
}
