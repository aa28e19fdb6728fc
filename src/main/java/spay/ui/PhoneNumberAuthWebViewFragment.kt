/*
 * Shows a phone-number authorization page in a WebView once the view model emits its URL, and
 * shows a progress indicator until then. Screen states are collected only while the fragment is
 * started. A WebViewItem hides the progress, installs the WebView clients and loads the URL, while
 * an SDK error finishes the activity as cancelled. A network callback is registered on each resume
 * and unregistered on each pause. The close button steps back through WebView history, hiding
 * itself when the previous page starts with the target URL.
 */
package spay.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.view.View
import android.webkit.WebBackForwardList
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

internal class PhoneNumberAuthWebViewFragment : BaseFragment2<PhoneNumberAuthViewModel, PhoneNumberAuthViaWebViewBinding>() {
    /**
     * URL from the latest WebViewItem; the back button compares history entries against it.
     */
    private var targetUrl: String? = null
    /**
     * Replaced with a new instance on each resume and unregistered on pause; it is null until the
     * first resume.
     */
    private var networkCallback: NetworkLostCallback? = null

    override fun viewModelClass() = PhoneNumberAuthViewModel::class.java

    override fun createViewBinding(): PhoneNumberAuthViaWebViewBinding =
        PhoneNumberAuthViaWebViewBinding.inflate(layoutInflater)

    override fun setupListeners() = Unit

    override fun observeViewModel() {
        lifecycleScope.launch {
            // Collection restarts each time the fragment returns to STARTED and is cancelled when
            // it stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.screenState.collect { render(it) }
            }
        }
    }

    override fun setupWebView() {
        binding.webView.apply {
            with(settings) {
                javaScriptEnabled = true
                allowFileAccess = true
                domStorageEnabled = true
            }
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
        binding.closeOfferButton.setOnClickListener(::onBackClick)
    }

    override fun onPause() {
        super.onPause()

        lifecycleScope.launch {
            unregisterNetworkCallback()
        }
    }

    override fun onResume() {
        super.onResume()

        lifecycleScope.launch {
            registerNetworkCallback()
        }
    }

    private fun registerNetworkCallback() {
        networkCallback = NetworkLostCallback(fragment = this)

        // Asks for a network with internet capability over Wi-Fi, cellular or Bluetooth, and
        // passes this fragment to NetworkLostCallback.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            .build()

        val connectivityManager =
            ContextCompat.getSystemService(requireContext(), ConnectivityManager::class.java)!!
        connectivityManager.requestNetwork(request, networkCallback!!)
    }

    private fun unregisterNetworkCallback() {
        networkCallback?.let { networkCallback ->
            val connectivityManager =
                ContextCompat.getSystemService(requireContext(), ConnectivityManager::class.java)!!
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    /**
     * A LoadingStateItem shows the progress indicator, while State and PopupItem cause no change
     * to the view.
     */
    private fun render(items: Items) = when (items) {
        is Items.State -> Unit
        is Items.LoadingStateItem -> binding.paymentProgress.toVisible()
        is Items.PopupItem -> items.item
        is Items.SdkErrorStateItem -> requireActivity().finishCancelled()
        is Items.WebViewItem -> {
            binding.paymentProgress.toGone()
            targetUrl = items.item.url
            binding.webView.apply {
                webViewClient = PhoneNumberAuthWebViewClient(binding.closeOfferButton, targetUrl)
                webChromeClient = LogoutWebChromeClientAdapter()
                loadUrl(items.item.url)
            }
        }
    }

    private fun onBackClick(view: View) = with(binding) {
        if (webView.canGoBack()) {
            val history: WebBackForwardList = webView.copyBackForwardList()
            // For example, at history index 2 the check reads entry 1: if that URL starts with
            // targetUrl, ignoring case, the button hides, otherwise it shows. At index 0 the
            // button hides.
            if (history.currentIndex > 0) {
                val prevUrl = history.getItemAtIndex(history.currentIndex - 1).url
                closeOfferButton.isVisible = !prevUrl.startsWith(targetUrl ?: "", ignoreCase = true)
            } else {
                closeOfferButton.isVisible = false
            }
            webView.goBack()
        } else {
            // With no back history, the click does nothing.
            Unit
        }
    }

    internal companion object {
        const val INITIAL_VALUE = 0
    }
}
