package ru.belnolor.camera.ui

import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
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
import ru.belnolor.components.utils.SimpleAnimatorListener
import ru.belnolor.components.view.extensions.setOnThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeature
import ru.belnolor.deli_camera_x.domain.DeliCameraXFeatureAvailability
import ru.belnolor.deli_camera_x.ui.DeliCameraXWidget
import ru.belnolor.deli_ui_kit.button.ActionButton
import ru.belnolor.design_system.extensions.setTextAnimated
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class CameraFragment : BaseFragment(R.layout.fragment_camera) {

    private val viewBinding by viewBindingFragment(FragmentCameraBinding::bind)

    /**
     * Only ever read on the main thread, so the lazy needs no synchronization. A wrong start
     * params type throws a ClassCastException on first access.
     */
    private val startParams by lazy(NONE) { requireStartParams() as CameraStartParams }

    private val viewModel: BaseCameraViewModel by lifecycleViewModel { parametersOf(startParams) }

    private val transition by lazy { DefaultTransition().k0(150L) }

    private val router by inject<CameraRouter>()

    private fun fragmentPathDispatcher(): PathDispatcher {
        // Resolved on each call from the fragment's Koin scope, using the CameraPath qualifier.
        return getKoinScope().get(named<CameraPath>())
    }

    private val routerPlugin by lazy {
        RouterScreenPlugin(::fragmentPathDispatcher, ::router)
    }

    private val titledDialogPlugin by lazy {
        DialogScreenPlugin({ context }, DialogStyle.Titled)
    }

    private val sheetDialogPlugin by lazy(NONE) {
        DialogScreenPlugin({ context }, DialogStyle.Sheet)
    }

    private val permissionsPlugin by lazy {
        val permissionsChecker = getKoinScope().get<PermissionsChecker>()
        PermissionsScreenPlugin(::requireActivity, this, permissionsChecker) {
            viewModel.onPermissionResult(it)
        }
    }

    override val plugins: List<ScreenPlugin>
        get() = listOf(
            titledDialogPlugin,
            sheetDialogPlugin,
            routerPlugin,
            permissionsPlugin
        )

    override val modules: List<Any?> = listOf(
        CameraFeatureModule.provide(::requireActivity)
    )

    private val broadcastManager by lazy {
        LocalBroadcastManager.getInstance(requireContext())
    }

    /**
     * Volume keys arrive as local broadcasts with these custom actions. Any other action is
     * ignored.
     */
    private val volumeReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.carsharing.ACTION_VOLUME_UP" -> viewModel.onVolumeUpPressed()
                    "com.carsharing.ACTION_VOLUME_DOWN" -> viewModel.onVolumeDownPressed()
                }
            }
        }
    }

    /**
     * Registered once per view creation in initUi and unregistered in releaseCamera; the same
     * receiver instance is used for both actions, so one unregister removes both filters.
     */
    private fun registerVolumeReceiver() {
        broadcastManager.registerReceiver(volumeReceiver, IntentFilter("com.carsharing.ACTION_VOLUME_UP"))
        broadcastManager.registerReceiver(volumeReceiver, IntentFilter("com.carsharing.ACTION_VOLUME_DOWN"))
    }

    override fun initBindings() {
        super.initBindings()
        // Subscriptions are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are set up again when it is recreated.
        viewModel.state.subscribe(viewLifecycleOwner, ::bindState)
        viewModel.commands.subscribe(viewLifecycleOwner, ::bindCommand)
        viewBinding.cameraView
            .observeFeatures()
            .onEach { feature -> onFeatureUpdated(feature) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Notifies the view model only on the first view restore, not on every view recreation.
     */
    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onScreenOpened()
    }

    override fun initUi() {
        super.initUi()
        registerVolumeReceiver()
        activity?.addBackPressedCallback(this) { handleBack() }

        // Only the stub chosen by photoPreviewStyle is inflated. Both stubs put their view under
        // the id R.id.photo_preview, which photoPreview() looks up, so initUi must run before
        // bindState calls it.
        val photoPreviewView = when (startParams.photoPreviewStyle) {
            CameraStartParams.PhotoPreviewStyle.VERTICAL_TILE -> {
                viewBinding.verticalPreviewStub.inflate()
                PhotoPreviewOrientation.VERTICAL
            }
            CameraStartParams.PhotoPreviewStyle.HORIZONTAL_SCROLL -> {
                viewBinding.horizontalPreviewStub.inflate()
                PhotoPreviewOrientation.HORIZONTAL
            }
        }.let {
            photoPreview().apply {
                setOrientation(it)
            }
        }

        photoPreviewView.apply {
            setOnDeletePhotoListener { uid -> viewModel.onDeletePhotoClicked(uid) }
            setOnOpenPhotoListener { uid -> viewModel.onPreviewPhotoClicked(uid) }
        }

        with(viewBinding) {
            closeButton.setOnThrottledClickListener { viewModel.onBackClicked() }
            shutterButton.setOnClickListener { viewModel.onShutterClicked() }
            otherButton.setOnThrottledClickListener { viewModel.onOtherActionClicked() }
            doneButton.setOnThrottledClickListener { viewModel.onDoneClicked() }
            flashButton.setOnClickListener { viewModel.onFlashClicked() }
            helpButton.setOnClickListener { viewModel.onHelpClicked() }
            itemsView.setOnClickListener { data -> viewModel.onItemClicked(data) }
            onboardingAnimationView.addAnimatorListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    viewModel.onOnboardingAnimationEnd()
                }
            })
        }
    }

    /**
     * Every state emission re-renders the whole screen, so each branch sets visibility both ways;
     * a branch that only shows views would leave views hidden by an earlier state in place.
     */
    private fun bindState(state: BaseCameraViewState) = with(viewBinding) {
        // Started before any view changes so that all visibility and layout changes below animate
        // together inside contentContainer.
        TransitionManager.beginDelayedTransition(contentContainer, transition)

        topHintView.setData(state.hint)
        bottomHintView.setData(state.hint)
        closeButton.isVisible = state.isCloseVisible

        with(titleView) {
            val text = state.title
            isVisible = text != null
            setText(text)
        }

        photoPreview().setPhoto(state.photos)

        itemsView.setData(state.items)
        shutterButton.isClickable = state.isShutterClickable

        when (val allowState = state.allowState) {
            is CameraAllowState.Denied -> {
                applyVerticalLayout()

                shutterButton.setVisible(false)
                helpButton.setVisible(false)
                topHintView.setVisible(false)
                permissionDeniedView.setVisible(true)
            }
            is CameraAllowState.Allowed -> {
                applyActionsLayout()

                val onboardingData = state.onboarding
                val areCameraActionsAllowed = allowState.actionsAllowed
                // With actions allowed and the shutter hidden by the start params, the shutter
                // keeps its space (invisible, not gone), and the help button is always shown in
                // that case.
                val isCurrentFace = areCameraActionsAllowed && startParams.isShutterHidden
                shutterButton.isInvisible = isCurrentFace
                // Otherwise help shows only when onboarding has an animation or a text; null
                // onboarding hides it.
                helpButton.isVisible = isCurrentFace ||
                        onboardingData?.let { it.animation != null || it.text != null } == true

                topHintView.isVisible = areCameraActionsAllowed
                permissionDeniedView.isVisible = false

                bindOnboarding(onboardingData)
            }
        }

        when (val flashState = state.flashState) {
            is CameraFlashState.Gone -> flashButton.setVisible(false)
            is CameraFlashState.Off, is CameraFlashState.On -> {
                flashButton.setVisible(true)
                flashButton.setImageResource(flashState.iconRes)
            }
        }

        bindActionButton(doneButton, state.doneAction)
        // The other button is bound only when data is present. With null it keeps whatever it last
        // showed, and actionsState decides whether it is visible.
        state.otherAction?.let { uiData -> bindActionButton(otherButton, uiData) }

        when (state.actionsState) {
            is CameraActionsState.Description -> {
                bottomHintView.setVisible(true)
                otherButton.setVisible(false)
                doneButton.setVisible(false)
            }
            is CameraActionsState.DoneAndOther -> {
                bottomHintView.setVisible(false)
                otherButton.setVisible(true)
                doneButton.setVisible(true)
            }
            is CameraActionsState.DoneOnly -> {
                bottomHintView.setVisible(false)
                otherButton.setVisible(false)
                doneButton.setVisible(true)
            }
        }

        // Ends the with block with Unit, so bindState returns Unit for the subscribe callback.
        Unit
    }

    /**
     * Looked up each time rather than bound, because the view exists only once one of the preview
     * stubs has been inflated.
     */
    private fun photoPreview(): PhotoPreviewView =
        viewBinding.root.findViewById(R.id.photo_preview)

    private fun bindCommand(command: BaseCameraViewCommand) {
        when (command) {
            is BaseCameraViewCommand.StartCamera -> with(viewBinding.cameraView) {
                startCamera(
                    viewLifecycleOwner = this@CameraFragment,
                    cameraLensFacing = command.lensFacing,
                    flashMode = command.flashMode,
                    zoom = command.zoom,
                    listener = { setupCameraCallbacks(this) }
                )
            }
            is BaseCameraViewCommand.ToggleFlash ->
                viewBinding.cameraView.setFlashMode(command.flashMode)
            is BaseCameraViewCommand.MakePhoto -> viewBinding.cameraView.takePhoto(
                photoTarget = command.target,
                onSuccess = viewModel::onPhotoReady,
                onError = viewModel::onPhotoMakeFailed
            )
            is BaseCameraViewCommand.ShowDialog -> sheetDialogPlugin.show(
                data = command.data,
                key = command.key
            )
            is BaseCameraViewCommand.ShowTitledDialog -> titledDialogPlugin.showTitled(
                data = command.data,
                key = command.key
            )
            is BaseCameraViewCommand.RequestPermission -> {
                permissionsPlugin.request(command.permission)
            }
            is BaseCameraViewCommand.ToggleZoom -> {
                viewBinding.cameraView.setCameraZoomLevel(command.zoom)
            }
            is BaseCameraViewCommand.DestroyCamera -> {
                releaseCamera()
            }
        }
    }

    /**
     * Called from the startCamera listener, so availability is observed only once the camera has
     * started. Wide angle support is also reported from onFeatureUpdated, so the view model can
     * receive the same availability from both paths.
     */
    private fun setupCameraCallbacks(
        deliCameraXWidget: DeliCameraXWidget
    ) {
        deliCameraXWidget
            .observeFeatureAvailability(DeliCameraXFeatureAvailability.Torch) { flashAvailable ->
                viewModel.onTorchAvailabilityChanged(flashAvailable)
            }
        deliCameraXWidget
            .observeFeatureAvailability(DeliCameraXFeatureAvailability.WideAngle) { zoomAvailable ->
                val supportedCameraZooms = deliCameraXWidget.getSupportedCameraZooms()
                viewModel.onWideAngleAvailabilityChanged(zoomAvailable, supportedCameraZooms)
            }
    }

    /**
     * The camera and the receiver are released before super, while the binding is still usable.
     */
    override fun onDestroyView() {
        releaseCamera()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }

    /**
     * Runs from onDestroyView and from the DestroyCamera command, so it can run twice for one
     * view. The second unregisterReceiver finds no registration for volumeReceiver.
     */
    private fun releaseCamera() {
        viewBinding.cameraView.release()
        broadcastManager.unregisterReceiver(volumeReceiver)
    }

    /**
     * Both layout functions re-add the same button views in a different order and orientation.
     * removeAllViews must come first, because a view that still has a parent cannot be added
     * again.
     */
    private fun FragmentCameraBinding.applyActionsLayout() {
        val layoutParams = (cameraView.layoutParams as ViewGroup.MarginLayoutParams)
        // Actions layout: the camera view keeps 104dp at the bottom for one horizontal row. In it,
        // other and done split the width 1:1 through weight with a zero width.
        layoutParams.bottomMargin = 104.dp
        cameraView.layoutParams = layoutParams

        with(buttonsContainer) {
            removeAllViews()
            orientation = LinearLayout.HORIZONTAL
            addView(otherButton, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply { weight = 1f })
            addView(buttonsSpace)
            addView(doneButton, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply { weight = 1f })
        }
    }

    private fun FragmentCameraBinding.applyVerticalLayout() {
        val layoutParams = (cameraView.layoutParams as ViewGroup.MarginLayoutParams)
        // Denied layout: 156dp at the bottom for the stacked buttons, with done placed above other
        // at full width.
        layoutParams.bottomMargin = 156.dp
        cameraView.layoutParams = layoutParams

        with(buttonsContainer) {
            removeAllViews()
            orientation = LinearLayout.VERTICAL
            addView(doneButton, MATCH_PARENT, WRAP_CONTENT)
            addView(buttonsSpace)
            addView(otherButton, MATCH_PARENT, WRAP_CONTENT)
        }
    }

    private fun bindActionButton(button: ActionButton, uiData: CameraActionUiData) {
        button.apply {
            setTitle(uiData.title.value)
            setSubTitle(uiData.subtitle.value)
            setLeftIcon(uiData.leftIcon)
            uiData.style?.let { setStyle(it) }
        }
    }

    private fun onFeatureUpdated(deliCameraXFeature: DeliCameraXFeature) {
        if (deliCameraXFeature.availability is DeliCameraXFeatureAvailability.WideAngle) {
            val supportedCameraZooms = viewBinding.cameraView.getSupportedCameraZooms()
            viewModel.onWideAngleAvailabilityChanged(deliCameraXFeature.isAvailable, supportedCameraZooms)
        }
    }

    /**
     * Null onboarding restores the photo preview and hides the onboarding views. Otherwise the
     * preview follows isPhotoPreviewVisible.
     */
    private fun bindOnboarding(onboarding: CameraOnboardingUiData?) = with(viewBinding) {
        if (onboarding == null) {
            photoPreview().setVisible(true)
            clearOnboardingAnimation()
            onboardingTextView.setVisible(false)
        } else {
            setOnboardingAnimation(onboarding.animation)
            onboardingTextView.setTextAnimated(onboarding.text)
            photoPreview().setVisible(onboarding.isPhotoPreviewVisible)
        }
    }

    private fun clearOnboardingAnimation() {
        setOnboardingAnimation(null)
    }

    private fun setOnboardingAnimation(animation: CameraOnboardingUiData.Animation?) {
        if (animation == null) {
            with(viewBinding.onboardingAnimationView) {
                s()
                setVisible(false)
            }
        } else {
            with(viewBinding.onboardingAnimationView) {
                // repeatCount and the source are set before t() and before the view is made
                // visible.
                repeatCount = animation.repeatCount
                setAnimation(animation.source)
                t()
                setVisible(true)
            }
        }
    }

    /**
     * Returning true consumes the back press. Leaving the screen is decided by the view model.
     */
    private fun handleBack(): Boolean {
        viewModel.onBackClicked()
        return true
    }
}
