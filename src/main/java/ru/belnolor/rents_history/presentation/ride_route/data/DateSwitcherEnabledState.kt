/*
 * Says which switcher icons may be clickable: both, only the start icon, only the end icon, or
 * neither.
 */
package ru.belnolor.rents_history.presentation.ride_route.data

enum class DateSwitcherEnabledState {
    ALL, START, END, NONE
}
