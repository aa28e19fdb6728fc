/*
 * Names a car either by CarId or by its number; both variants are Serializable.
 */
package ru.belnolor.cars.domain.entity

import java.io.Serializable

sealed class CarInfoId : Serializable {
    data class Id(val id: CarId) : CarInfoId()

    data class Number(val number: String) : CarInfoId()
}
