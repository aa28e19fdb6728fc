/*
 * Shows the camera registration onboarding screen, which draws an image, title, subtitle and
 * button label from view-model state and passes button taps and back presses to the view model.
 * The view model is built by Koin with start params read back from the fragment arguments that
 * newInstance stores. Listeners are wired in onBeforeViewRestore, and state is observed in
 * onViewRestore against the view lifecycle.
 */
package ru.belnolor.camera_registration.ui.onboarding

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.camera_registration.R
import ru.belnolor.camera_registration.databinding.FragmentRegistrationCameraOnboardingBinding
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.camera_registration.presentation.onboarding.CameraRegistrationOnBoardingViewModel
import ru.belnolor.camera_registration.presentation.onboarding.CameraRegistrationOnBoardingViewState
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.core.navigation.getStartParams

internal class CameraRegistrationOnBoardingFragment : BaseFragment(R.layout.b) {

    private val viewBinding by viewBinding(FragmentRegistrationCameraOnboardingBinding::bind)

    /**
     * The parametersOf lambda runs only when the view model is first created, so the arguments
     * must already be set by then.
     */
    private val viewModel: CameraRegistrationOnBoardingViewModel by viewModel {
        parametersOf(getStartParams<CameraRegistrationStartParams>())
    }

    override fun onViewRestore() {
        super.onViewRestore()

        // Each emission redraws every bound view from the whole state, so nothing from an earlier
        // state has to be kept or cleared.
        viewModel.state.observeNotNull(viewLifecycleOwner) {
            viewBinding.renderState(it)
        }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        with(viewBinding) {
            // The tap goes only to onPhotoTakeClick, and the fragment never navigates by itself.
            button.setThrottledClickListener {
                viewModel.onPhotoTakeClick()
            }
        }

        // Back press is always consumed here and handled by the view model
        activity?.addBackPressedCallback(viewLifecycleOwner) {
            viewModel.onUpClick()
            true
        }
    }

    /**
     * imageId is passed to setImageResource, so it must be a drawable resource id. It is not a
     * path or a bitmap.
     */
    private fun FragmentRegistrationCameraOnboardingBinding.renderState(state: CameraRegistrationOnBoardingViewState) {
        image.setImageResource(state.imageId)
        // The title goes to titleText and info to subtitleText.
        titleText.setText(state.title)
        subtitleText.setText(state.info)
        button.setText(state.action)
    }

    companion object {

        fun newInstance(params: CameraRegistrationStartParams): Fragment {
            // The fragment reads its start params back from these arguments through
            // getStartParams, so an instance built without them has nothing to hand the view
            // model.
            return CameraRegistrationOnBoardingFragment().apply {
                arguments = params.toBundle()
            }
        }
    }
}
