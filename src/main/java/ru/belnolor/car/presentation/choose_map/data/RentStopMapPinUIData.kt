package ru.belnolor.car.presentation.choose_map.data

import ru.belnolor.util.android.data.CharSequenceString

/**
 * Sealed pin state for the rent stop map. It is either a bare pin or a pin showing text in a given
 * color.
 */
sealed class RentStopMapPinUIData {

    data object Pin : RentStopMapPinUIData()

    data class Text(
        val text: CharSequenceString,
        val pinColor: Int
    ) : RentStopMapPinUIData()
}
