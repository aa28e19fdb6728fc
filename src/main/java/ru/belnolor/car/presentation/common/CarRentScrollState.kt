/*
 * Wraps one float offset as a value compared structurally.
 */
package ru.belnolor.car.presentation.common

data class CarRentScrollState(val offset: Float)
