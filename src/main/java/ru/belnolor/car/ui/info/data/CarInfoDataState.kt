/*
 * Plain enum of five constants; this code defines no transitions between them.
 */
package ru.belnolor.car.ui.info.data

enum class CarInfoDataState {
    LOAD_INFO,
    LOAD_TARIFFS,
    ERROR_INFO,
    ERROR_TARIFFS,
    DONE
}
