package spay.ui

import android.media.MediaPlayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import spay.sdk.R

internal class FailurePaymentFragment : BaseVmFragment<FailurePaymentViewModel, FailurePaymentBinding>() {
    companion object {
        const val defaultIndex = 0
    }

    override fun getViewModelClass() = FailurePaymentViewModel::class.java

    override fun populateTexts() {

        // The default resource id applies when there are no arguments or no title id.
        binding.title.text = resources.getString(
            arguments?.getInt("title", R.string.spay_default_client_exception_message_error_title_text)
                ?: R.string.spay_default_client_exception_message_error_title_text
        )

        // An explicit subtitle message takes precedence over the subtitle resource id
        binding.subtitle.text =
            arguments?.getString("subTitleMsg") ?: resources.getString(
                arguments?.getInt("subTitle")
                    ?: R.string.spay_default_client_exception_message_error_subtitle_text
            )
        // The sound plays every time texts are populated, and the created player is released when
        // playback completes.
        MediaPlayer.create(requireContext(), R.raw.spay_failure_payment_sound)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    override fun setupClickListeners() {
        binding.toPaymentMethods.setOnClickListener { viewModel.onEvent(ActivityEvent.Finish) }
    }

    override fun restoreState() {
        AppContainer.appComponent?.let { appComponent ->
            sessionId = appComponent.sessionRepository.getSessionId()
        }
    }

    override fun observeState() {
        // The collector suspends for the fragment's lifetime, so it runs in lifecycleScope and is
        // cancelled with the view owner.
        lifecycleScope.launch {
            LifecycleCollectLambda(
                this@FailurePaymentFragment,
                Lifecycle.State.STARTED,
                viewModel.screenState,
                this@FailurePaymentFragment
            ).collectFlow()
        }
    }

    override fun inflateViewBinding() = FailurePaymentBinding.inflate(layoutInflater)
}
