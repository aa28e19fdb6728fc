/*
 * Runs the camera registration shooting screen, where a camera widget in the layout is driven by
 * commands from a view model built with this fragment's start parameters. Taps, back presses and
 * permission results go to the view model. Its state stream sets the torch icon and the
 * description text. Its command stream starts the camera, switches lens or torch, takes the photo,
 * requests permissions, offers app settings in a dialog and toggles maximum brightness. Listeners
 * and observers are attached on every view restore, but onInit runs only on the first.
 */
package ru.belnolor.camera_registration.ui.take_picture

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.viewBindingFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.camera_registration.R
import ru.belnolor.camera_registration.databinding.FragmentRegistrationCameraTakePictureBinding
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.camera_registration.presentation.take_picture.CameraRegistrationTakePictureViewCommand
import ru.belnolor.camera_registration.presentation.take_picture.CameraRegistrationTakePictureViewModel
import ru.belnolor.camera_registration.presentation.take_picture.CameraRegistrationTakePictureViewState
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.components.view.extensions.showMenuDialog
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeature
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeatureAvailability
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.openAppSettings
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.BrightnessScreenPlugin
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import timber.log.Timber

class CameraRegistrationTakePictureFragment : BaseFragment(R.layout.fragment_registration_camera_take_picture) {

    private val viewBinding by viewBindingFragment {
        FragmentRegistrationCameraTakePictureBinding.bind(requireView())
    }

    // The view model follows the fragment lifecycle as an observer
    private val viewModel: CameraRegistrationTakePictureViewModel by lazy {
        // Being lazy, the lifecycle observer is added once, on first access, with the start params
        // read back from the arguments set in newInstance.
        getViewModel<CameraRegistrationTakePictureViewModel> { parametersOf(getStartParams<CameraRegistrationStartParams>()) }
            .also { lifecycle.addObserver(it) }
    }

    /**
     * The dialog is modal and cannot be dismissed by the user, so it closes only through its own
     * actions.
     */
    private val dialogPlugin by lazy {
        DialogScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Modal,
            cancelable = false
        )
    }

    /**
     * Each entry of a permission result is passed to the view model separately.
     */
    private val permissionsPlugin by lazy {
        PermissionsScreenPlugin(
            activity = ::requireActivity,
            resultCaller = this,
            permissionsChecker = get(),
            onPermissionResult = { results -> results.forEach(viewModel::onPermissionResult) }
        )
    }

    /**
     * Not part of plugins, so brightness changes only when a ShowMaxScreenBrightness command
     * arrives.
     */
    private val brightnessPlugin by lazy {
        BrightnessScreenPlugin { requireActivity() }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // Back press goes to the same view model handler as the vinImage tap.
        activity?.addBackPressedCallback(this) {
            viewModel.onCloseClicked()
            true
        }

        // The binding's image views and overlays in the order of their ids: torch, lens switch, close;
        // the first overlay is the shutter, the second the frame the overlay view highlights.
        viewBinding.vinImage.setThrottledClickListener { viewModel.onCloseClicked() }
        // As wired here, vinImage closes the screen, imageView switches the lens, frontImage
        // toggles the torch and frontOvewrlay takes the photo.
        viewBinding.imageView.setThrottledClickListener { viewModel.onSwitchCameraClicked() }
        viewBinding.frontImage.setThrottledClickListener { viewModel.onSwitchTorchClicked() }
        viewBinding.frontOvewrlay.setThrottledClickListener { viewModel.onMakePhotoClicked() }
    }

    /**
     * Only the dialog and permission plugins are handed to the base fragment.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(
            dialogPlugin,
            permissionsPlugin
        )

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Kept out of onViewRestore so that recreating the view does not repeat initialization.
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Bound to viewLifecycleOwner, so these observers go away with the view and are attached
        // afresh on the next restore without doubling.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::renderCommand)
        // Collected in the view's lifecycle scope, so collection is cancelled when the view is
        // destroyed.
        viewBinding.deliCameraWidget.getSupportedCameraZoomsFeature()
            .onEach { onFeatureUpdate(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onFeatureUpdate(feature: DeliCameraXFeature) {
        // Torch availability is applied to the view directly, lens availability is sent through
        // the view model, and any other availability kind is ignored.
        when (feature.availability) {
            is DeliCameraXFeatureAvailability.Torch -> viewBinding.frontImage.setVisible(feature.isAvailable)
            is DeliCameraXFeatureAvailability.Front -> viewModel.updateSwitchCameraButton(feature.isAvailable)
            else -> Unit
        }
    }

    private fun renderState(state: CameraRegistrationTakePictureViewState) = with(viewBinding) {
        // flashId is a drawable resource id chosen by the view model, so the icon tracks the
        // current torch state.
        frontImage.setImageResource(state.flashId)
        tvDescription.bindText(state.title)
    }

    private fun renderCommand(command: CameraRegistrationTakePictureViewCommand): Unit = with(viewBinding) {
        when (command) {
            is CameraRegistrationTakePictureViewCommand.StartCamera -> {
                // The fragment is passed as the widget's owner; once started, the root view gets
                // vinOvewrlay as its border view.
                deliCameraWidget.startCamera(this@CameraRegistrationTakePictureFragment, flash = command.torch, lens = command.lens)
                viewBinding.viewFragmentCameraRegistrationRoot.setBorderView(viewBinding.vinOvewrlay)
            }
            is CameraRegistrationTakePictureViewCommand.ShowSwitchCameraButton -> {
                imageView.setVisible(command.isEnabled)
            }
            is CameraRegistrationTakePictureViewCommand.SwitchCamera -> {
                deliCameraWidget.switchLens(command.lens)
            }
            is CameraRegistrationTakePictureViewCommand.SwitchTorch -> {
                deliCameraWidget.setFlash(command.torch)
            }
            is CameraRegistrationTakePictureViewCommand.ShowCameraPermissionDeniedDialog -> {
                // One action opens the system settings for this app; both remaining callbacks go
                // to onCancelClicked.
                dialogPlugin.showMenuDialog(
                    { context },
                    { context?.openAppSettings() },
                    viewModel::onCancelClicked,
                    viewModel::onCancelClicked
                )
            }
            is CameraRegistrationTakePictureViewCommand.MakePhoto -> {
                // A failed capture is only logged and the view model is not told about it.
                deliCameraWidget.makePhoto(
                    onSuccess = viewModel::onPhotoReady,
                    onError = { Timber.e(it) }
                )
            }
            is CameraRegistrationTakePictureViewCommand.RequestPermission -> {
                permissionsPlugin.requestPermission(command.permission)
            }
            is CameraRegistrationTakePictureViewCommand.ShowMaxScreenBrightness -> {
                // Screen brightness and the container's visibility both follow the same isEnabled
                // flag.
                if (command.isEnabled) {
                    brightnessPlugin.setMaxBrightness()
                } else {
                    brightnessPlugin.resetBrightness()
                }
                viewBinding.container.setVisible(command.isEnabled)
            }
        }
    }

    companion object {
        /**
         * The params become the fragment arguments, which getStartParams reads back when the view
         * model is created.
         */
        fun newInstance(params: CameraRegistrationStartParams): Fragment = CameraRegistrationTakePictureFragment().apply {
            arguments = params.toBundle()
        }
    }
}
