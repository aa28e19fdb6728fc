/*
 * Shows the intro screen for one step, scene and ID document type, which arrive through the
 * arguments together with a flag for back handling. onViewCreated fills the snsContentMain
 * container with a full-screen view from the SDK's instructionsViewHandler when it returns one,
 * and otherwise with SNSIntroHelper's default views. It then sets up the continue button and
 * applies the JSON customization last. A back press either reports a SuccessTermination to the
 * activity or falls through to the base fragment.
 */
package com.ixrevan.sns.presentation.screen.intro

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.SNSAppListener
import com.ixrevan.sns.core.data.listener.SNSInstructionsViewHandler
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.presentation.intro.SNSIntroHelper
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment

internal class SNSIntroScreenFragment : SNSBaseFragment<SNSIntroViewModel>() {

    companion object {

        fun newInstance(step: String, scene: String, iddoctype: String, cancelOnBackPressed: Boolean): SNSIntroScreenFragment {
            return SNSIntroScreenFragment().apply {
                arguments = Bundle().apply {
                    putString("sns_param_step", step)
                    putString("sns_param_scene", scene)
                    putString("sns_param_iddoctype", iddoctype)
                    putBoolean("sns_param_cancel_on_back", cancelOnBackPressed)
                }
            }
        }
    }

    /**
     * Missing arguments become empty strings, so the helper and the handler below never receive
     * null.
     */
    private val step: String get() = arguments?.getString("sns_param_step") ?: ""
    private val scene: String get() = arguments?.getString("sns_param_scene") ?: ""
    private val idDocType: String get() = arguments?.getString("sns_param_iddoctype") ?: ""
    private val cancelOnBackPressed: Boolean get() = arguments?.getBoolean("sns_param_cancel_on_back") ?: false

    override val viewModel: SNSIntroViewModel by viewModels {
        SNSIntroViewModelFactory(this, serviceLocator, arguments)
    }

    override fun onBackPressed() {
        // When the flag is set, super is not called, so if the activity is not an SNSAppListener
        // the press has no effect.
        if (cancelOnBackPressed) {
            (activity as? SNSAppListener)?.onCompleted(SNSCompletionResult.SuccessTermination())
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sns_fragment_intro
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parentContainer: ViewGroup? = view.findViewById(R.id.snsContentMain)
        // Built before the branch because its buttonText is needed even when a custom view
        // replaces its views.
        val introHelper = SNSIntroHelper(requireContext(), step, scene, idDocType)

        // Becomes true only if a handler is set, it returns a view and the container exists; if
        // any of these fails, the default views are used.
        var handled = false
        SNSMobileSDK.instructionsViewHandler?.also { handler ->
            handler.createView(requireContext(), step, idDocType, scene, SNSInstructionsViewHandler.Position.FULLSCREEN.value)?.also { view ->
                if (parentContainer != null) {
                    parentContainer.addView(view, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    handled = true
                }
            }
        }

        // No custom instructions view was shown, so use the default intro views
        if (!handled) {
            // Clears whatever the layout placed in the container, so it holds only the helper's
            // views, each with a bottom margin.
            parentContainer?.removeAllViews()
            introHelper.views.forEach {
                parentContainer?.addView(it, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.sns_intro_step_margin_bottom)
                })
            }
        }

        view.findViewById<Button>(R.id.snsButton)?.apply {
            text = introHelper.buttonText
            setOnClickListener { (activity as? SNSAppListener)?.onIntroContinue() }
        }

        // Runs last so the customization also reaches the views added above and the button text.
        SNSMobileSDK.jsonCustomization?.applyTo(view)
    }
}
