/*
 * Turns the view model's commands into UI actions: dialogs, a system prompt to enable Bluetooth,
 * permission requests, or closing the screen. Results go back the other way. An approved Bluetooth
 * prompt tells the view model to perform its pending BLE command, and permission results are
 * passed on unchanged. In onCreate the command observer is attached before onInit is called. The
 * dialog and permission plugins are listed in plugins for the host base class.
 */
package ru.belnolor.offline_mode.ui

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.offline_mode.di.OfflineModeFeatureModule
import ru.belnolor.offline_mode.presentation.OfflineModeViewCommand
import ru.belnolor.offline_mode.presentation.OfflineModeViewModel
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.plugins.MultiplePermissionResult
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class OfflineModeBleActivity : DeliHostActivity() {

    /**
     * The feature's Koin module, loaded by the base activity.
     */
    override val modules: List<Module> = listOf(
        OfflineModeFeatureModule.createModule()
    )

    /**
     * Created with cancelable set to false, while the overlay plugin keeps the default and takes
     * cancelability per command.
     */
    private val rootDialogPlugin by lazy {
        DialogScreenPlugin({ this }, style = DialogStyle.Titled, cancelable = false)
    }
    private val overlayDialogPlugin by lazy {
        DialogScreenPlugin({ this }, style = DialogStyle.Titled)
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed. Any result other than RESULT_OK is ignored, which leaves the pending BLE
     * command unperformed.
     */
    private val bleEnableLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            // The view model is read only when the callback fires, so it may be declared further
            // down.
            viewModel.performPendingBleCommand()
        }
    }

    private val permissionsPlugin by lazy {
        PermissionsScreenPlugin(
            { this },
            MultiplePermissionResult(::onPermissionsResult)
        )
    }

    /**
     * Putting the lazy plugins in this list reads each delegate during construction, so they are
     * created here rather than on first use.
     */
    override val plugins: List<ScreenPlugin> = listOf(
        rootDialogPlugin,
        overlayDialogPlugin,
        permissionsPlugin
    )

    private val viewModel: OfflineModeViewModel by viewModel()

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OfflineModeBleActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.commands.observeNotNull(this, ::handleViewCommand)
        viewModel.onInit()
    }

    private fun handleViewCommand(command: OfflineModeViewCommand) {
        when (command) {
            is OfflineModeViewCommand.ShowRootDialog -> {
                rootDialogPlugin.showTitledDialog(command.data, command.clickAction)
            }
            is OfflineModeViewCommand.ShowOverlayDialog -> {
                // Each new overlay dismisses the previous one first, so overlays replace rather
                // than stack.
                overlayDialogPlugin.dismissDialog()
                overlayDialogPlugin.showTitledDialog(
                    command.data,
                    command.clickAction,
                    dismissAction = command.dismissAction,
                    cancelable = command.isCancelable
                )
            }
            OfflineModeViewCommand.RequestBleTurnOn -> {
                // Opens the system prompt to turn Bluetooth on. Its outcome arrives in the
                // bleEnableLauncher callback above.
                bleEnableLauncher.launch(
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                )
            }
            is OfflineModeViewCommand.RequestPermissions -> {
                permissionsPlugin.requestPermissions(command.permissionList)
            }
            is OfflineModeViewCommand.Exit -> {
                finish()
            }
        }
    }

    /**
     * Callback given to MultiplePermissionResult. It forwards the permission list to the view
     * model as received.
     */
    private fun onPermissionsResult(permissions: List<PermissionData>) {
        viewModel.onPermissionsResult(permissions)
    }
}
