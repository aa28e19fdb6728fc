/*
 * A closed set of map pin states: a plain pin, a pin with text and a color, or no pin at all.
 */
package ru.belnolor.address.presentation.common.data

import ru.belnolor.util.android.data.CharSequenceString

sealed class ChooseMapPinUIData {
    data object Pin : ChooseMapPinUIData()
    data class Text(val text: CharSequenceString, val pinColor: Int) : ChooseMapPinUIData()
    data object Gone : ChooseMapPinUIData()
}
