/*
 * Sends each DebugPath to its handler. Root adds DebugFragment to the host, AppRestart restarts
 * through the host fragment's context, and the other paths are handed to their feature routers.
 */
package ru.belnolor.debug.navigation

import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.debug.ui.DebugFragment
import ru.belnolor.feature_toggle.navigation.FeatureToggleRouter
import ru.belnolor.input_field.navigation.InputFieldRouter
import ru.belnolor.picker.navigation.PickerRouter
import ru.belnolor.util.android.extensions.restartApp

internal class DebugRouterImpl(
    private val fragmentHost: FragmentHost,
    private val demoModulesRouter: DemoModulesRouter,
    private val inputFieldRouter: InputFieldRouter,
    private val pickerRouter: PickerRouter,
    private val featureToggleRouter: FeatureToggleRouter,
) : DebugRouter {
    override fun accept(path: DebugPath) {
        // A new DebugPath subtype needs its own branch here before it can be routed.
        when (path) {
            is DebugPath.Root ->
                fragmentHost.addFragment(DebugFragment.newInstance())

            is DebugPath.DemoModules -> demoModulesRouter.openDemoModules()
            is DebugPath.Input -> inputFieldRouter.open(path.params)
            is DebugPath.AppRestart -> {
                // The context is null while the host fragment is detached, and in that case the
                // restart request is dropped.
                val context = fragmentHost.fragment.context ?: return
                context.restartApp()
            }

            is DebugPath.FilePicker -> pickerRouter.openPicker(path.params)
            is DebugPath.FeatureToggle -> featureToggleRouter.open()
        }
    }
}
