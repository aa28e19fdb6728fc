/*
 * Search field settings; placeholder text and minimum query length may each be absent.
 */
package ru.belnolor.cars.domain.entity

data class CarsSearchData(
    val placeholder: String?,
    val minLength: Int?,
)
