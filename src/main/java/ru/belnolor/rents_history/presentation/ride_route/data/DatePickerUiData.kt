/*
 * Holds a picker's selected day, month and year, with its minimum and maximum bounds as Long
 * values.
 */
package ru.belnolor.rents_history.presentation.ride_route.data

data class DatePickerUiData(
    val selectedDay: Int,
    val selectedMonth: Int,
    val selectedYear: Int,
    val minDate: Long,
    val maxDate: Long
)
