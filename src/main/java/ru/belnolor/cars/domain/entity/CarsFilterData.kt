/*
 * Carries a single flag, showText, for the cars filter.
 */
package ru.belnolor.cars.domain.entity

data class CarsFilterData(val showText: Boolean)
