/*
 * Shows a captured photo for review, with a title, a grid of action buttons, a progress indicator
 * and error dialogs, all driven by a view model that Koin builds from the review start params in
 * the arguments. State emissions redraw the screen, and separate command emissions show errors
 * through the error plugin. The actions view, plugins and corner radius are lazy fields owned by
 * the fragment instance rather than by one view, so each new view re-attaches the same actions
 * view into its frame. Back press always discards the photo through the view model.
 */
package ru.belnolor.camera_registration.ui.review

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.camera_registration.R
import ru.belnolor.camera_registration.databinding.FragmentRegistrationCameraReviewBinding
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationReviewStartParams
import ru.belnolor.camera_registration.presentation.review.CameraRegistrationReviewViewCommand
import ru.belnolor.camera_registration.presentation.review.CameraRegistrationReviewViewModel
import ru.belnolor.camera_registration.presentation.review.CameraRegistrationReviewViewState
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.actions_group.ActionsView
import ru.belnolor.components.view.actions_group.GridActionsView
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

public class CameraRegistrationReviewFragment : BaseFragment(R.layout.c) {

    private val viewBinding by viewBinding(FragmentRegistrationCameraReviewBinding::bind)

    private val imageLoader by inject<ImageLoader>()

    /**
     * Lazy, so requireContext is called only at first use in onBeforeViewRestore, once a context
     * is available.
     */
    private val actionsView: ActionsView by lazy {
        GridActionsView(requireContext())
    }

    /**
     * The context is supplied through a lambda, so requireContext runs only when the plugin asks
     * for it, not when the plugin is built.
     */
    private val errorPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(
            contextProvider = { requireContext() },
        )
    }

    private val contentInsetPlugin: ContentInsetScreenPlugin by lazy {
        ContentInsetScreenPlugin()
    }

    /**
     * Read once and cached, so every image load in renderState uses the same radius.
     */
    private val cornerRadius: Int by lazy {
        Corner.buttonRadius
    }

    private val viewModel: CameraRegistrationReviewViewModel by viewModel {
        parametersOf(getStartParams<CameraRegistrationReviewStartParams>())
    }

    /**
     * The getter builds a new list on each read, but it always returns the same two lazy plugin
     * instances.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(
            errorPlugin,
            contentInsetPlugin,
        )

    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.state.observeNotNull(viewLifecycleOwner) {
            viewBinding.renderState(it)
        }

        // Commands are observed apart from state, so an error is handled as a single event and is
        // not part of the redrawn state.
        viewModel.commands.observeNotNull(viewLifecycleOwner) {
            viewBinding.showCommand(it)
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        // Initialization is requested here, apart from the observers registered in onViewRestore.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // Only bottom insets go to the frame that holds the action buttons, which keeps them clear
        // of the bottom system area.
        contentInsetPlugin.attachContentView(viewBinding.frame).enableBottomInsetsOnly()

        with(viewBinding) {
            // Each clicked action is passed unchanged to handleClick. The fragment does not decide
            // what an action does.
            actionsView.setOnActionClickListener {
                viewModel.handleClick(it)
            }

            // The frame is cleared and the single actionsView is detached from any previous parent
            // before it is added, since that view outlives the view and cannot be added to a parent twice.
            frame.removeAllViews()
            (actionsView.parent as? ViewGroup)?.removeView(actionsView)
            frame.addView(actionsView)
        }

        // Back press is always consumed here and handled by the view model
        activity?.addBackPressedCallback(viewLifecycleOwner) {
            // Going back discards the reviewed photo rather than simply leaving the screen.
            viewModel.discardPhoto()
            true
        }
    }

    private fun FragmentRegistrationCameraReviewBinding.renderState(state: CameraRegistrationReviewViewState) {
        actionsView.submitItems(state.actionButtons)
        // The frame is hidden when the state has no action buttons, for example an empty list
        // during loading, so no empty button area is shown.
        frame.setVisible(state.actionButtons.isNotEmpty())
        tvTitle.bindText(state.message)

        // Each state pushes a new load into the photo view with a center crop and corners rounded to
        // the button radius, so photo and buttons share one corner shape.
        imageLoader.load(
            target = text2,
            data = state.imagePath,
            transformations = listOf(
                ImageTransformation.CenterCrop,
                ImageTransformation.RounderCorners(cornerRadius),
            ),
        )
        // Progress and groupSuccess are always opposite: isLoading true shows the spinner and
        // hides the success group, and false does the reverse.
        progress.setVisible(state.isLoading)
        groupSuccess.setVisible(!state.isLoading)
    }

    private fun FragmentRegistrationCameraReviewBinding.showCommand(command: CameraRegistrationReviewViewCommand) {
        when (command) {
            is CameraRegistrationReviewViewCommand.ShowError -> {
                // The error UI goes to the plugin. onRetryAction is bound to the action click, and
                // onExecuteAction is bound to dismissal.
                errorPlugin.showError(command.ui, onActionClick = command.onRetryAction, dismissAction = command.onExecuteAction)
            }
        }
    }

    public companion object {

        /**
         * The params are written into the arguments because the viewModel delegate reads them back
         * through getStartParams.
         */
        public fun newInstance(params: CameraRegistrationReviewStartParams): Fragment {
            return CameraRegistrationReviewFragment().apply {
                arguments = params.toBundle()
            }
        }
    }
}
