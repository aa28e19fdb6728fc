/*
 * Lets the debug feature launch the picker from a Context with parameters.
 */
package ru.belnolor.debug.navigation.starter

import android.content.Context
import ru.belnolor.picker.navigation.PickerStartParams

interface PickerFromDebugStarter {

    fun start(context: Context, params: PickerStartParams)
}
