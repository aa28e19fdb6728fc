/*
 * Connects the scanner view to QrScannerViewModel in a loop of taps, state and commands. Taps and
 * scan results go to the view model. It sends back view state (hint text and flash icon) and
 * one-shot commands. The fragment carries out each command on the camera widget, the dialog
 * plugin, the permissions plugin or the host activity. Permission results come back through the
 * permissions plugin into the view model, and each resume asks the view model to start the camera
 * if permission allows.
 */
package ru.belnolor.qr_scanner.ui

import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.components.view.extensions.showMenuDialog
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeatureAvailability
import ru.belnolor.qr_scanner.R
import ru.belnolor.qr_scanner.databinding.FragmentQrScannerBinding
import ru.belnolor.qr_scanner.di.QrScannerFeatureModule
import ru.belnolor.qr_scanner.presentation.QrScannerViewCommand
import ru.belnolor.qr_scanner.presentation.QrScannerViewModel
import ru.belnolor.qr_scanner.presentation.QrScannerViewState
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.core.navigation.getParams
import ru.belnolor.qr_scanner.navigation.QrScannerStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class QrScannerFragment : BaseFragment(R.layout.fragment_qr_scanner) {

    private val viewBinding by viewBinding(FragmentQrScannerBinding::bind)

    // The view model receives the fragment's arguments as Koin parameters
    private val viewModel by viewModel<QrScannerViewModel> { parametersOf(getParams<QrScannerStartParams>()) }

    override val modules = listOf(QrScannerFeatureModule.module)

    private val dialogPlugin by lazy { createDialogPlugin() }

    private val permissionsPlugin by lazy { createPermissionsPlugin() }

    /**
     * Each call builds a new list, but the lazy delegates keep one instance of each plugin, so the
     * base class and handleCommand share the same dialog and permissions plugins.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(dialogPlugin, permissionsPlugin)

    private fun createDialogPlugin() = DialogScreenPlugin(
        contextProvider = { context },
        style = DialogStyle.Modal,
        cancelable = false
    )

    private fun createPermissionsPlugin(): PermissionsScreenPlugin {
        val permissionsChecker = get<PermissionsChecker>()
        return PermissionsScreenPlugin(
            activity = { requireActivity() },
            resultCaller = this,
            permissionsChecker = permissionsChecker,
            onPermissionResult = { results -> results.forEach(viewModel::onPermissionResult) }
        )
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers are tied to viewLifecycleOwner, so they stop with the current view and
        // are registered again for the next one.
        viewModel.getViewState().observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.getCommands().observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The flash button and the status text both use throttled listeners, and scan results go
        // straight to the view model without throttling.
        with(viewBinding) {
            scanImage.setThrottledClickListener { viewModel.onFlashToggleClick() }
            statusText.setThrottledClickListener { viewModel.onCloseClick() }
            scanWidget.setResultListener(viewModel::onQrCodeScanned)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the permission prompt, so the camera can
        // start once permission has been granted.
        viewModel.startCameraIfPermitted()
    }

    private fun renderState(state: QrScannerViewState) {
        with(viewBinding) {
            hintText.text = state.title
            scanImage.setImageResource(state.flashIcon)
        }
    }

    private fun handleCommand(command: QrScannerViewCommand) {
        when (command) {
            is QrScannerViewCommand.StartCamera -> {
                // The camera is bound to the fragment's own lifecycle, not to viewLifecycleOwner.
                viewBinding.scanWidget.camera.startCamera(
                    lifecycleOwner = this@QrScannerFragment,
                    flash = command.flash,
                    lens = command.lens,
                    params = command.params,
                )
                // The torch check sets whether the flash button is shown, so the button is hidden
                // when the camera reports no torch.
                viewBinding.scanWidget.camera.checkAvailability(DeliCameraXFeatureAvailability.Torch, ::setTorchVisible)
            }

            is QrScannerViewCommand.ToggleFlash -> {
                viewBinding.scanWidget.camera.setFlash(command.flash)
            }

            is QrScannerViewCommand.ShowCameraPermissionDeniedDialog -> {
                // The dialog plugin was built non-cancelable, so the user must pick accept, which
                // calls onBackClick, or decline, which calls onExitClick.
                dialogPlugin.showMenuDialog(
                    contextProvider = { context },
                    acceptAction = { viewModel.onBackClick() },
                    declineAction = { viewModel.onExitClick() },
                )
            }

            is QrScannerViewCommand.Exit -> {
                // Does nothing if the fragment is no longer attached to an activity.
                activity?.finish()
            }

            is QrScannerViewCommand.RequestPermission -> {
                permissionsPlugin.requestPermission(command.permission)
            }
        }
    }

    private fun setTorchVisible(isVisible: Boolean) {
        viewBinding.scanImage.setVisible(isVisible)
    }
}
