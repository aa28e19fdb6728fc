/*
 * Declares launching the picker from a context with picker start params.
 */
package ru.belnolor.forgotten.navigation.starter

import android.content.Context
import ru.belnolor.picker.navigation.PickerStartParams

interface PickerFromForgottenStarter {
    fun start(context: Context, pickerStartParams: PickerStartParams)
}
