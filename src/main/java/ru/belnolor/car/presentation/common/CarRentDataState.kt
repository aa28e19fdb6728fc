/*
 * Enumerates rent data states; the booking content mapper treats WAIT_REVIEW specially.
 */
package ru.belnolor.car.presentation.common

enum class CarRentDataState {
    DONE,
    WAIT_CANCELING,
    WAIT_PARKING,
    WAIT_OPENING,
    WAIT_STOPPING,
    WAIT_REVIEW,
    WAIT_RESTRICTIONS,
    WAIT_PAYMENT,
    WAIT_STOP_CAMERA,
    WAIT_PARKING_DIALOG
}
