/*
 * Lets the debug feature build an input-sheet Fragment from given parameters.
 */
package ru.belnolor.debug.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.input_field.navigation.InputSheetStartParams

interface InputSheetFromDebugBuilder {
    fun createFragment(params: InputSheetStartParams): Fragment
}
