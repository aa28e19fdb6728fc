/*
 * Shows the car booking screen on top of the shared rent fragment, adding a router plugin and a
 * permissions plugin to the inherited behaviors and showing actions in a list view. Commands the
 * base class leaves unhandled drive the start of a rent. A permission request goes to the
 * permissions plugin, and a Bluetooth request opens the system enable prompt. Either a permission
 * result or an accepted Bluetooth prompt then calls startRent on the view model. A Koin feature
 * module built around this fragment is appended to the inherited modules.
 */
package ru.belnolor.car.ui.book

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.di.book.CarBookFeatureModule
import ru.belnolor.car.navigation.book.CarBookPath
import ru.belnolor.car.navigation.book.CarBookRouter
import ru.belnolor.car.presentation.book.CarBookViewModel
import ru.belnolor.car.presentation.common.CarRentViewCommand
import ru.belnolor.car.ui.common.CarRentFragment
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.actions_group.ActionsView
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.util.android.plugins.MultiplePermissionResult
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class CarBookFragment : CarRentFragment() {

    private val router: CarBookRouter by inject()
    private val routerPlugin: RouterScreenPlugin<*> by lazy { createRouterPlugin() }

    private val listActionsView: ListActionsView by lazy { ListActionsView(requireContext()) }

    override fun inflateActionsView(): ActionsView = listActionsView

    // The view model is attached to the fragment's lifecycle as an observer
    override val viewModel: CarBookViewModel by lazy {
        val model = viewModel<CarBookViewModel>().value
        lifecycle.addObserver(model)
        model
    }

    private val permissionsPlugin: PermissionsScreenPlugin by lazy { createPermissionsPlugin() }

    @OptIn(KoinInternalApi::class)
    private fun createRouterPlugin(): RouterScreenPlugin<*> {
        // The dispatcher is looked up in the fragment's Koin scope with a CarBookPath type
        // qualifier, so a loaded module must bind it under that qualifier. It is passed as a
        // lambda, and the router as a property reference, so both are resolved only when the
        // plugin calls them.
        return RouterScreenPlugin(
            { getKoinScope().get<PathDispatcher<CarBookPath>>(TypeQualifier(CarBookPath::class)) },
            ::router
        )
    }

    private fun createPermissionsPlugin(): PermissionsScreenPlugin {
        // The callback ignores the individual grant results and simply calls onPermissionResult.
        return PermissionsScreenPlugin(::asActivityResultCaller, MultiplePermissionResult { onPermissionResult() })
    }

    private fun asActivityResultCaller(): ActivityResultCaller = this

    private fun onPermissionResult() {
        viewModel.startRent()
    }

    override fun createExtraBehaviors(): List<ScreenPlugin> {
        // Keeps every inherited plugin and appends the router plugin, then the permissions plugin.
        return super.createExtraBehaviors() + listOf(routerPlugin, permissionsPlugin)
    }

    override fun onUnhandledCommand(command: CarRentViewCommand) {
        // Any other command is ignored here.
        when (command) {
            is CarRentViewCommand.RequestPermission -> {
                permissionsPlugin.requestPermissions(command.permissionList)
            }

            is CarRentViewCommand.RequestBleTurnOn -> {
                bluetoothEnableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }

            else -> Unit
        }
    }

    /**
     * Registration happens during construction because the Activity Result API requires launchers
     * to be registered before the fragment starts. If the Bluetooth prompt returns anything other
     * than RESULT_OK, the rent is not started.
     */
    private val bluetoothEnableLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.startRent()
        }
    }

    override val modules = super.modules + CarBookFeatureModule.createModule { this }

    companion object {
        /**
         * Takes no arguments, so the fragment is created without a bundle.
         */
        fun build(): Fragment = CarBookFragment()
    }
}
