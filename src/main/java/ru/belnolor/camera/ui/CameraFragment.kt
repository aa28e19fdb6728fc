/*
 * Runs a camera screen: it passes view clicks, volume-key broadcasts and camera widget callbacks
 * to BaseCameraViewModel, and draws the view model's state and one-off commands back onto the
 * views. On each view creation, onBeforeViewRestore registers the volume receiver and back
 * callback, inflates the chosen photo preview stub and sets listeners. onViewRestore subscribes to
 * state, commands and zoom feature updates for the view's lifetime. The camera starts only on a
 * StartCamera command and is stopped by DestroyCamera or onDestroyView, which also unregister the
 * volume receiver. Screen plugins supply dialogs, routing and permission requests, and permission
 * results flow back into the view model.
 */
package ru.belnolor.camera.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.transition.TransitionManager
import dev.androidbroadcast.vbpd.viewBindingFragment
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera.R
import ru.belnolor.camera.databinding.FragmentCameraBinding
import ru.belnolor.camera.di.CameraFeatureModule
import ru.belnolor.camera.navigation.CameraPath
import ru.belnolor.camera.navigation.CameraRouter
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.camera.presentation.BaseCameraViewCommand
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera.presentation.BaseCameraViewState
import ru.belnolor.camera.presentation.data.CameraActionUiData
import ru.belnolor.camera.presentation.data.CameraActionsState
import ru.belnolor.camera.presentation.data.CameraAllowState
import ru.belnolor.camera.presentation.data.CameraFlashState
import ru.belnolor.camera.presentation.data.CameraOnboardingUiData
import ru.belnolor.camera.ui.transition.DefaultTransition
import ru.belnolor.camera.ui.view.photo_preview.PhotoPreviewOrientation
import ru.belnolor.camera.ui.view.photo_preview.PhotoPreviewView
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeature
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeatureAvailability
import ru.belnolor.deli_camera_x.ui.DeliCameraXWidget
import ru.belnolor.deli_ui_kit.button.ActionButton
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.UiData

class CameraFragment : BaseFragment(R.layout.fragment_camera) {

    /**
     * Bound to the fragment's view through FragmentCameraBinding::bind, so it is only usable
     * between view creation and onDestroyView.
     */
    private val viewBinding by viewBindingFragment(FragmentCameraBinding::bind)

    /**
     * The cast throws if the start params are not CameraStartParams. NONE means no locking, so
     * this is read only from the main thread.
     */
    private val startParams by lazy(NONE) { requireStartParams() as CameraStartParams }

    /**
     * startParams is passed as a Koin parameter, so the params are read when the view model is
     * first created.
     */
    private val viewModel: BaseCameraViewModel by lifecycleViewModel { parametersOf(startParams) }

    /**
     * One transition instance is reused by every bindState call, so each state change animates
     * over 150 ms.
     */
    private val transition by lazy { DefaultTransition().setDuration(150L) }

    private val router by inject<CameraRouter>()

    private fun fragmentPathDispatcher(): PathDispatcher<CameraPath> {
        // Resolved on each call, using the CameraPath qualifier.
        return get(TypeQualifier(CameraPath::class))
    }

    /**
     * The dispatcher is passed as a function reference, so the plugin resolves a fresh one through
     * Koin whenever it asks, not once at creation.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(::fragmentPathDispatcher) { router }
    }

    private val titledDialogPlugin by lazy {
        // Context is passed as a lambda, so the plugin reads the fragment's current context when
        // it shows a dialog; that value is null while the fragment is detached.
        DialogScreenPlugin({ context }, DialogStyle.Titled)
    }

    private val sheetDialogPlugin by lazy(NONE) {
        DialogScreenPlugin({ context }, DialogStyle.Sheet)
    }

    private val permissionsPlugin by lazy {
        val permissionsChecker = get<PermissionsChecker>()
        // Each permission result is forwarded separately to viewModel.onPermissionResult, in the
        // order the plugin reports them.
        PermissionsScreenPlugin(::requireActivity, this, permissionsChecker) { results ->
            results.forEach(viewModel::onPermissionResult)
        }
    }

    /**
     * The getter builds a new list on every access, but the lazy plugins inside it are the same
     * instances each time.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(
            titledDialogPlugin,
            sheetDialogPlugin,
            routerPlugin,
            permissionsPlugin
        )

    /**
     * Built when the fragment is constructed; the activity is supplied as ::requireActivity, so it
     * is only needed when the module asks for it.
     */
    override val modules = listOf(
        CameraFeatureModule.createModule(::requireActivity)
    )

    private val broadcastManager by lazy {
        // Lazy so that requireContext runs only at first use in registerVolumeReceiver, when the
        // fragment is attached.
        LocalBroadcastManager.getInstance(requireContext())
    }

    /**
     * Volume keys arrive as local broadcasts with these custom actions and work as the shutter.
     * Any other action is ignored.
     */
    private val volumeReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.carsharing.ACTION_VOLUME_UP",
                    "com.carsharing.ACTION_VOLUME_DOWN" -> viewModel.onShutterClicked()
                }
            }
        }
    }

    /**
     * Registered once per view creation in onBeforeViewRestore and unregistered in releaseCamera;
     * the same receiver instance is used for both actions, so one unregister removes both filters.
     */
    private fun registerVolumeReceiver() {
        broadcastManager.registerReceiver(volumeReceiver, IntentFilter("com.carsharing.ACTION_VOLUME_UP"))
        broadcastManager.registerReceiver(volumeReceiver, IntentFilter("com.carsharing.ACTION_VOLUME_DOWN"))
    }

    /**
     * All subscriptions here are bound to viewLifecycleOwner, so they end with the view and are
     * set up again for each new view.
     */
    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.stateLiveData.subscribe(viewLifecycleOwner, ::bindState)
        viewModel.commands.subscribe(viewLifecycleOwner, ::bindCommand)
        // Each emitted feature goes through onFeatureUpdated; the collection is cancelled with the
        // view's lifecycleScope.
        viewBinding.cameraWidget
            .getSupportedCameraZoomsFeature()
            .onEach { feature -> onFeatureUpdated(feature) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Starts the view model only on the first view restore, not on every view recreation.
     */
    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    /**
     * Runs on every view creation, unlike onFirstViewRestore, so receivers and listeners are
     * attached to each new view.
     */
    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        registerVolumeReceiver()
        // handleBack always returns true, so the view model decides what a back press does while
        // this view is alive.
        activity?.addBackPressedCallback(viewLifecycleOwner) { handleBack() }

        // Only the stub chosen by photoPreviewStyle is inflated. Both stubs put their view under
        // the id R.id.photo_preview, which photoPreview() looks up, so this must run before
        // bindState calls it.
        val photoPreviewView = when (startParams.photoPreviewStyle) {
            // The when is exhaustive over PhotoPreviewStyle, so adding a style makes this fail to
            // compile until it gets its own stub.
            CameraStartParams.PhotoPreviewStyle.VERTICAL_TILE -> {
                viewBinding.firstStub.inflate()
                PhotoPreviewOrientation.VERTICAL
            }
            CameraStartParams.PhotoPreviewStyle.HORIZONTAL_SCROLL -> {
                viewBinding.secondStub.inflate()
                PhotoPreviewOrientation.HORIZONTAL
            }
        }.let {
            // let turns the chosen orientation into the inflated preview view, already configured,
            // which the listeners below use.
            photoPreview().apply {
                setOrientation(it)
            }
        }

        photoPreviewView.apply {
            // Deleting a preview photo is reported through onPhotoSelected with that photo's uid.
            setOnDeletePhotoListener { uid -> viewModel.onPhotoSelected(uid) }
            setOnOpenPhotoListener { uid -> viewModel.openGallery(uid) }
        }

        with(viewBinding) {
            closeView.setThrottledClickListener { viewModel.onBackPressed() }
            // The shutter, flash icon and second description use plain click listeners, unlike the
            // throttled buttons, so each rapid tap reaches the view model.
            shutterButton().setOnClickListener { viewModel.onShutterClicked() }
            secondaryButton.setThrottledClickListener { viewModel.onOtherActionClicked() }
            primaryButton.setThrottledClickListener { viewModel.onActionClicked() }
            imageView.setOnClickListener { viewModel.toggleTorch() }
            descriptionSecond.setOnClickListener { viewModel.onDescriptionClicked() }
            zoomSwitcher.setOnClickListener { data -> viewModel.onZoomClicked(data) }
        }
    }

    /**
     * Applies a full state each time. Views are set directly from the state instead of from the
     * previous state, so reapplying the same state gives the same screen.
     */
    private fun bindState(state: BaseCameraViewState) = with(viewBinding) {
        // Started before any view changes so that all visibility and layout changes below animate
        // together inside contentLayout.
        TransitionManager.beginDelayedTransition(contentLayout, transition)

        descriptionFirst.setData(state.descriptionUiData)
        descriptionSecond.setData(state.descriptionUiData)

        with(titleText) {
            val text = state.informationTitle
            // A null title hides titleText; setText(null) then clears it.
            isVisible = text != null
            setText(text)
        }

        photoPreview().setPhoto(state.photosUiData)
        photoPreview().isVisible = state.isShowPreview

        // Only UiData entries are passed on. For example, a list of three levels with one
        // non-UiData item gives the switcher two.
        zoomSwitcher.setData(state.supportedZoomLevelsUiData.filterIsInstance<UiData>())
        shutterButton().isEnabled = state.makePhotoEnabled

        when (val allowState = state.cameraAllowState) {
            is CameraAllowState.Denied -> {
                // Denied: buttons are stacked vertically, the shutter and first description are
                // hidden, and the placeholder is shown.
                applyVerticalLayout()

                shutterButton().setVisible(false)
                descriptionFirst.setVisible(false)
                placeholderView.setVisible(true)
            }
            is CameraAllowState.Allowed -> {
                applyActionsLayout()

                // At the photo limit the shutter is hidden when the start params ask so.
                shutterButton().isInvisible =
                    allowState.isMaxPhotoCountReached && startParams.isHidePhotoButtonWhenMaxPhotoReached
                // In the Description actions state the text is shown by descriptionSecond instead,
                // so descriptionFirst is hidden to avoid showing it twice.
                descriptionFirst.isVisible = state.actionsState !is CameraActionsState.Description
                placeholderView.isVisible = false
            }
        }
        bindOnboarding(state.cameraOnboardingUiData)

        when (val flashState = state.flashState) {
            is CameraFlashState.Gone -> imageView.setVisible(false)
            is CameraFlashState.Off, is CameraFlashState.On -> {
                imageView.setVisible(true)
                imageView.setImageResource(flashState.iconId)
            }
        }

        bindActionButton(primaryButton, state.doneAction)
        // The secondary button is rebound only when otherAction is non-null; otherwise it keeps
        // whatever it showed before.
        state.otherAction?.let { uiData -> bindActionButton(secondaryButton, uiData) }

        when (state.actionsState) {
            is CameraActionsState.Description -> {
                descriptionSecond.setVisible(true)
                secondaryButton.setVisible(false)
                // Example: Denied with Description shows descriptionSecond and the primary button;
                // Allowed with Description shows no action buttons at all.
                primaryButton.setVisible(state.cameraAllowState is CameraAllowState.Denied)
            }
            is CameraActionsState.DoneAndOther -> {
                descriptionSecond.setVisible(false)
                secondaryButton.setVisible(true)
                primaryButton.setVisible(true)
            }
            is CameraActionsState.DoneOnly -> {
                descriptionSecond.setVisible(false)
                secondaryButton.setVisible(false)
                primaryButton.setVisible(true)
            }
        }

        // with returns its block's last value; the explicit Unit makes bindState return Unit
        // whatever the last expression is.
        Unit
    }

    /**
     * Looked up by id each time because the view comes from whichever stub was inflated. Before
     * inflation findViewById gives null, which fails this non-null return type.
     */
    private fun photoPreview(): PhotoPreviewView =
        viewBinding.root.findViewById(R.id.photo_preview)

    private fun shutterButton(): View =
        viewBinding.root.findViewById(R.id.shutter_button)

    /**
     * Commands are one-off actions. Camera start, flash, zoom and capture go to the widget, and
     * dialogs and permissions go to the plugins.
     */
    private fun bindCommand(command: BaseCameraViewCommand) {
        when (command) {
            is BaseCameraViewCommand.StartCamera -> with(viewBinding.cameraWidget) {
                // Inside with, this is the camera widget, so setupCameraCallbacks receives the
                // widget that has just started.
                startCamera(
                    lifecycleOwner = viewLifecycleOwner,
                    flash = command.flash,
                    lens = command.lens,
                    params = command.params,
                    onCameraReady = { setupCameraCallbacks(this) }
                )
            }
            is BaseCameraViewCommand.ToggleFlash ->
                viewBinding.cameraWidget.setFlash(command.flash)
            is BaseCameraViewCommand.MakePhoto -> viewBinding.cameraWidget.makePhoto(
                watermarks = command.watermarkLines,
                onSuccess = viewModel::onPhotoReady,
                onError = viewModel::onPhotoError
            )
            is BaseCameraViewCommand.ShowDialog -> sheetDialogPlugin.showItems(
                data = command.uiData,
                clickAction = command.clickAction
            )
            is BaseCameraViewCommand.ShowTitledDialog -> titledDialogPlugin.showTitledDialog(
                data = command.uiData,
                clickAction = command.clickAction
            )
            is BaseCameraViewCommand.RequestPermission -> {
                permissionsPlugin.requestPermission(command.permission)
            }
            is BaseCameraViewCommand.ToggleZoom -> {
                viewBinding.cameraWidget.setCameraZoomLevel(command.levelZoom)
            }
            is BaseCameraViewCommand.DestroyCamera -> {
                // Stops the camera and the volume-key shutter while the view stays on screen.
                releaseCamera()
            }
        }
    }

    /**
     * Called once the camera has started, so availability is checked only then. Wide angle
     * support is also reported from onFeatureUpdated, so the view model can receive the same
     * availability from both paths.
     */
    private fun setupCameraCallbacks(
        deliCameraXWidget: DeliCameraXWidget
    ) {
        // The view model is told the camera is ready before either availability check reports.
        viewModel.onCameraReady()
        deliCameraXWidget
            .checkAvailability(DeliCameraXFeatureAvailability.Torch) { flashAvailable ->
                viewModel.updateAvailability(flashAvailable)
            }
        deliCameraXWidget
            .checkAvailability(DeliCameraXFeatureAvailability.WideAngle) { zoomAvailable ->
                val supportedCameraZooms = deliCameraXWidget.getSupportedCameraZooms()
                viewModel.onZoomAvailabilityChanged(zoomAvailable, supportedCameraZooms)
            }
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView so viewBinding can still reach cameraWidget.
        releaseCamera()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the state is refreshed whenever the screen
        // comes back to the foreground.
        viewModel.reloadState()
    }

    private fun releaseCamera() {
        viewBinding.cameraWidget.stopCamera()
        broadcastManager.unregisterReceiver(volumeReceiver)
    }

    private fun FragmentCameraBinding.applyActionsLayout() {
        // Row layout gives the camera widget a 104 dp bottom margin; the stacked layout in
        // applyVerticalLayout uses 156 dp.
        val layoutParams = (cameraWidget.layoutParams as ViewGroup.MarginLayoutParams)
        layoutParams.bottomMargin = 104.dp
        // The params are assigned back so the view requests a new layout; changing the margin
        // object alone does not.
        cameraWidget.layoutParams = layoutParams

        with(container) {
            // The buttons are already children of container, and addView throws for a view that
            // has a parent, so all are detached first.
            removeAllViews()
            orientation = LinearLayout.HORIZONTAL
            // Width 0 with weight 1 on both buttons splits the row equally around the spacer, with
            // secondary on the left and primary on the right.
            addView(secondaryButton, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply { weight = 1f })
            addView(spacer)
            addView(primaryButton, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply { weight = 1f })
        }
    }

    private fun FragmentCameraBinding.applyVerticalLayout() {
        val layoutParams = (cameraWidget.layoutParams as ViewGroup.MarginLayoutParams)
        layoutParams.bottomMargin = 156.dp
        cameraWidget.layoutParams = layoutParams

        with(container) {
            removeAllViews()
            orientation = LinearLayout.VERTICAL
            // Stacked order puts the primary button on top, full width, above the secondary one.
            addView(primaryButton, MATCH_PARENT, WRAP_CONTENT)
            addView(spacer)
            addView(secondaryButton, MATCH_PARENT, WRAP_CONTENT)
        }
    }

    private fun bindActionButton(button: ActionButton, uiData: CameraActionUiData) {
        button.apply {
            setTitle(uiData.title.value)
            setSubTitle(uiData.subTitle.value)
            setLeftIcon(uiData.icon)
            // A null style leaves the button's current style unchanged.
            uiData.style?.let { setStyle(it) }
        }
    }

    private fun onFeatureUpdated(deliCameraXFeature: DeliCameraXFeature) {
        // Only WideAngle updates matter here. They are reported with the widget's current zoom
        // list, the same call setupCameraCallbacks makes.
        if (deliCameraXFeature.availability is DeliCameraXFeatureAvailability.WideAngle) {
            val supportedCameraZooms = viewBinding.cameraWidget.getSupportedCameraZooms()
            viewModel.onZoomAvailabilityChanged(deliCameraXFeature.isAvailable, supportedCameraZooms)
        }
    }

    /**
     * Null onboarding hides the onboarding views. Otherwise the overlay dims the photos while
     * isOverlayPhotosEnabled is set.
     */
    private fun bindOnboarding(onboarding: CameraOnboardingUiData?) = with(viewBinding) {
        if (onboarding == null) {
            clearOnboardingAnimation()
            textView.setVisible(false)
            overlay.setVisible(false)
        } else {
            setOnboardingAnimation(onboarding.animation)
            textView.bindText(onboarding.title)
            overlay.setVisible(onboarding.isOverlayPhotosEnabled)
        }
    }

    private fun clearOnboardingAnimation() {
        // Passing null cancels any running animation and hides the animation view.
        setOnboardingAnimation(null)
    }

    private fun setOnboardingAnimation(animation: CameraOnboardingUiData.Animation?) {
        if (animation == null) {
            with(viewBinding.animationView) {
                cancelAnimation()
                setVisible(false)
            }
        } else {
            with(viewBinding.animationView) {
                // repeatCount and the source are set before playing and before the view is made
                // visible.
                repeatCount = animation.repeatCount
                setAnimation(animation.resId)
                playAnimation()
                setVisible(true)
            }
        }
    }

    private fun handleBack(): Boolean {
        viewModel.onBackPressed()
        // True marks the back press as handled here, so the activity does not apply its own back
        // behaviour.
        return true
    }
}
