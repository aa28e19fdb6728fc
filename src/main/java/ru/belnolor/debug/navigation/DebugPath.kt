/*
 * Destinations the debug router accepts. Input and FilePicker carry start parameters that are
 * passed unchanged to their routers, and the rest are singletons.
 */
package ru.belnolor.debug.navigation

import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.picker.navigation.PickerStartParams

sealed class DebugPath {
    object Root : DebugPath()

    object DemoModules : DebugPath()

    data class Input(
        val params: InputSheetStartParams,
    ) : DebugPath()

    object AppRestart : DebugPath()

    data class FilePicker(
        val params: PickerStartParams,
    ) : DebugPath()

    object FeatureToggle : DebugPath()
}
