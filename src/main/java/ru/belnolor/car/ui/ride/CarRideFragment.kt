/*
 * Ride screen fragment. It builds on the shared CarRentFragment base by adding a grid actions
 * view, a router plugin and a permissions plugin, and it supplies the ride view model as the
 * screen's view model. The base may pass on permission requests and Bluetooth-enable requests that
 * it does not handle itself. This fragment answers them with the permissions plugin or the system
 * enable-Bluetooth activity. When permissions return, or Bluetooth comes back with RESULT_OK, the
 * view model is told to resume its paused action. The router plugin resolves its path dispatcher
 * from the fragment's Koin scope and uses the injected router.
 */
package ru.belnolor.car.ui.ride

import android.app.Activity
import android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.di.ride.CarRideFeatureModule
import ru.belnolor.car.navigation.ride.CarRidePath
import ru.belnolor.car.navigation.ride.CarRideRouter
import ru.belnolor.car.presentation.common.CarRentViewCommand
import ru.belnolor.car.presentation.common.CarRentViewModel
import ru.belnolor.car.presentation.ride.CarRideViewModel
import ru.belnolor.car.ui.common.CarRentFragment
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.actions_group.ActionsView
import ru.belnolor.components.view.actions_group.GridActionsView
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.util.android.plugins.MultiplePermissionResult
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class CarRideFragment : CarRentFragment() {

    /**
     * The model is registered as a lifecycle observer only on first access. The viewModel override
     * reads this property, so the first read of either one does the registration.
     */
    private val rideViewModel: CarRideViewModel by lazy {
        val model = viewModel<CarRideViewModel>().value
        lifecycle.addObserver(model)
        model
    }
    private val router: CarRideRouter by inject()

    private val gridActionsView by lazy { GridActionsView(requireContext()) }
    private val routerPlugin by lazy { createRouterPlugin() }
    private val permissionsPlugin by lazy { createPermissionsPlugin() }

    /**
     * Activity result launchers must be registered before the fragment reaches CREATED. That is
     * why this is an eager field initializer, unlike the lazily built plugins.
     */
    private val bluetoothEnableLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleBluetoothResult(it)
    }

    private fun createPermissionsPlugin(): PermissionsScreenPlugin {
        return PermissionsScreenPlugin(
            { this },
            MultiplePermissionResult(::onPermissionsResult)
        )
    }

    /**
     * grantedPermissions is not read. The paused action resumes after any permission result, even
     * one where nothing was granted.
     */
    private fun onPermissionsResult(grantedPermissions: List<PermissionData>) {
        rideViewModel.handlePausedAction()
    }

    private fun handleBluetoothResult(result: ActivityResult) {
        // A cancelled or other result code leaves the paused action pending.
        if (result.resultCode == Activity.RESULT_OK) {
            rideViewModel.handlePausedAction()
        }
    }

    /**
     * The feature module receives this fragment through a lambda, not as a direct reference.
     */
    override val modules = super.modules + CarRideFeatureModule.createModule {
        this@CarRideFragment
    }

    override val viewModel: CarRentViewModel
        get() = rideViewModel

    override fun inflateActionsView(): ActionsView = gridActionsView

    override fun createExtraBehaviors(): List<ScreenPlugin> = super.createExtraBehaviors() + listOf(
        routerPlugin,
        permissionsPlugin
    )

    /**
     * Permission requests go to the permissions plugin, and its answer arrives in
     * onPermissionsResult. Bluetooth requests open the system enable dialog, and its answer
     * arrives in handleBluetoothResult. Every other command is ignored.
     */
    override fun onUnhandledCommand(command: CarRentViewCommand) {
        when (command) {
            is CarRentViewCommand.RequestPermission -> permissionsPlugin.requestPermissions(command.permissionList)
            is CarRentViewCommand.RequestBleTurnOn ->
                bluetoothEnableLauncher.launch(Intent(ACTION_REQUEST_ENABLE))
            else -> Unit
        }
    }

    private fun createRouterPlugin() = RouterScreenPlugin(
        { resolvePathDispatcher() },
        { provideRouter() }
    )

    /**
     * Scope lookup is Koin internal API, hence the opt-in. The dispatcher is looked up by a
     * TypeQualifier on CarRidePath, so it must be declared under that qualifier; otherwise Koin
     * throws when it is resolved.
     */
    @OptIn(KoinInternalApi::class)
    private fun resolvePathDispatcher(): PathDispatcher<CarRidePath> {
        return getKoinScope().get(TypeQualifier(CarRidePath::class))
    }

    private fun provideRouter(): Router<CarRidePath> {
        return router
    }

    companion object {
        fun createFragment(): Fragment {
            return CarRideFragment()
        }
    }
}
