/*
 * Shows the BNPL agreement in a WebView whose viewModel must also act as UrlProcessor, and sizes
 * the content to the screen height minus a margin. Return and share clicks, and the fragment's
 * start and stop, go to the viewModel as events. While the fragment is at least STARTED, it
 * collects share links, messages and combined state from the viewModel and forwards them to
 * processShareLink, processHttpError and increaseHttpErrorCounter.
 */
package spay.ui

import android.webkit.WebChromeClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.H
import kotlinx.coroutines.launch
import spay.sdk.R

/**
 * UI для экрана соглашения бнпл.
 * */
class BnplAgreementFragment : BaseFragment2<BnplViewModel2, TitleBinding>() {

    var urlProcessor: UrlProcessor? = null
    override fun getViewModelClass(): Class<BnplViewModel2> = BnplViewModel2::class.java
    override fun createBinding(): TitleBinding = TitleBinding.inflate(layoutInflater)

    override fun setupViews() {
        // If the viewModel is not a UrlProcessor, error throws IllegalStateException and setup
        // stops before any view is touched.
        urlProcessor = viewModel as? UrlProcessor
            ?: error("AgreementFragmentViewModel must implement UrlProcessInterface!")
        // layout height correction
        val minHeight = requireContext().resources.displayMetrics.heightPixels
        val minusOffset = resources.getDimensionPixelSize(R.dimen.spay_bnpl_return_btn_bottom_margin)
        // For example, a 2000 px screen and a 160 px margin give the content root a height of 1840
        // px.
        binding.contentRoot.layoutParams.height = minHeight - minusOffset

        bindClickListeners()

        with(binding.contentWebView) {
            settings.apply {
                javaScriptEnabled = false
                allowFileAccess = false
            }
            webChromeClient = WebChromeClient()
            webViewClient = UrlOverrideClient(this@BnplAgreementFragment)
        }
    }

    override fun bindClickListeners() {
        binding.returnButton.setOnClickListener {
            viewModel.onEvent(ReturnButtonClicked)
        }
        binding.shareButton.setOnClickListener {
            viewModel.onEvent(ShareButtonClicked)
        }
    }

    override fun initializeState() {
        // With no AppContainer instance, the factory is left as it was.
        AppContainer.instance?.let { dependencies ->
            viewModelFactory = dependencies.component.viewModelFactory()
        }
    }

    override fun observeState() {
        val shareLinkFlow = viewModel.shareLink.H()
        val state = Lifecycle.State.STARTED
        // Each flow gets its own coroutine, and repeatOnLifecycle restarts collection on every
        // start and cancels it on stop.
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                shareLinkFlow.collect { processShareLink(it) }
            }
        }
        val messageFlow = viewModel.messageFlow.H()
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                messageFlow.collect { processHttpError(it) }
            }
        }
        val combinedStateFlow = viewModel.combinedState.H()
        lifecycleScope.launch {
            repeatOnLifecycle(state) {
                combinedStateFlow.collect { viewModel.increaseHttpErrorCounter(it) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onEvent(ScreenStarted)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onEvent(ScreenStopped)
    }

    companion object {

        const val requestCode = 0
    }
}
