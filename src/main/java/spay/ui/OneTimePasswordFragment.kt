/*
 * Runs the one-time password step of a payment. The user types or receives a code, and the
 * fragment passes it, along with button clicks, to the view model as events. SMS codes can arrive
 * two ways: through the SMS user consent prompt requested in setupViews, and through an
 * OtpReceiver registered between onStart and onStop. Seven flows drive the screen's text, button
 * enablement, error toasts, payment outcomes and navigation; a payment that needs 3-D Secure moves
 * on to the redirect screen with its data. Listeners and collectors expect the binding and throw
 * Errors.missingBinding if it is absent.
 */
package spay.ui

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.launch
import spay.sdk.R
import spay.sdk.utils.receiver.OtpReceiver
import spay.sdk.view.otpTextView.SpayOtpTextView

class OneTimePasswordFragment : BaseFragment2<OtpViewModel, OtpBinding>() {

    private val viewModelClass = OtpViewModel::class.java

    /**
     * Uses the same scheme as the no-cards screen: id tracks the child being checked, so the
     * thrown message names the first missing view, for example spay_slotp_tv_message if only the
     * message view is absent.
     */
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.spay_layout_one_time_password, null, false)
        var id = R.id.spay_slotp_mb_btn_cancel
        val mbBtnCancel = ViewBindings.findChildViewById<MaterialButton>(view, id)
        if (mbBtnCancel != null) {
            id = R.id.spay_slotp_mb_btn_continue
            val mbBtnContinue = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (mbBtnContinue != null) {
                id = R.id.spay_slotp_socecv_code
                val socecvCode = ViewBindings.findChildViewById<SpayOtpTextView>(view, id)
                if (socecvCode != null) {
                    id = R.id.spay_slotp_tv_error_message
                    val tvErrorMessage = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvErrorMessage != null) {
                        id = R.id.spay_slotp_tv_message
                        val tvMessage = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvMessage != null) {
                            id = R.id.spay_slotp_tv_retry_btn
                            val tvRetryBtn = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvRetryBtn != null) {
                                return OtpBinding(
                                    view as ConstraintLayout,
                                    mbBtnCancel,
                                    mbBtnContinue,
                                    socecvCode,
                                    tvErrorMessage,
                                    tvMessage,
                                    tvRetryBtn
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass() = viewModelClass

    override fun setupViews() {
        (binding ?: throw Errors.missingBinding).apply {
            // Each clickable gets its own listener object with its own lastClickTime, so the 2000
            // ms guard is per button. A click at 5000 ms sets the mark, one at 6500 ms (1500 ms
            // later) is dropped, and one at 7100 ms goes through. Because the mark starts at 0,
            // the first click passes once the device has been up for 2 s.
            mbBtnCancel.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
                        return
                    }
                    // The mark is updated only for accepted clicks, so repeated taps inside the
                    // window don't extend it.
                    lastClickTime = SystemClock.elapsedRealtime()

                    viewModel.onEvent(CancelButtonClickEvent)
                }
            })
            mbBtnContinue.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
                        return
                    }
                    lastClickTime = SystemClock.elapsedRealtime()

                    viewModel.onEvent(ContinueButtonClickEvent)
                }
            })
            tvRetryBtn.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
                        return
                    }
                    lastClickTime = SystemClock.elapsedRealtime()

                    viewModel.onEvent(ResendCodeClickEvent)
                }
            })
            // When the code view reports a full code, this sends it to the view model as
            // OtpFilledEvent.
            socecvCode.setSpayOtpListener(object : SpayOtpListener {
                override fun onOtpCompleted(otp: String) {
                    viewModel.onEvent(OtpFilledEvent(otp))
                }
            })
        }
        // Requested every time the views are set up; a failure goes to onSmsRetrieverFailure.
        requestSmsConsent()
    }

    fun requestSmsConsent() {
        val client = SmsRetriever.getClient(requireContext())
        // A null sender number leaves the consent request open to messages from any sender.
        val task = client.startSmsUserConsent(null)
        // Success needs no action here; codes are taken from onActivityResult and the SMS receiver
        // instead.
        val onSuccess: (Void?) -> Unit = {}
        task.addOnSuccessListener(onSuccess)
            .addOnFailureListener { onSmsRetrieverFailure(it) }
    }

    /**
     * Only the view model factory is stored; the navigator is fetched but not kept, and nothing is
     * set when AppContainer.dependencies is null.
     */
    override fun initDependencies() {
        AppContainer.dependencies?.apply {
            this@OneTimePasswordFragment.viewModelFactory = provider.viewModelFactory()
            provider.navigator()
        }
    }

    /**
     * Collectors here use the fragment's own lifecycleScope and lifecycle and restart at STARTED;
     * context and binding are captured once, so every later emission reuses them.
     */
    override fun observeState() {
        val context = requireContext()
        val currentBinding = binding ?: throw Errors.missingBinding

        val screenState = viewModel.screenState
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                screenState.collect { state ->
                    currentBinding.tvErrorMessage.text = state.errorMessage
                    currentBinding.tvMessage.text = state.message
                    currentBinding.tvRetryBtn.text = state.retryText
                }
            }
        }
        val cancelClickable = FlowKt.H(viewModel.cancelClickable)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both enabled and clickable follow the flag, so a disabled cancel button neither
                // looks active nor takes clicks.
                cancelClickable.collect { isClickable: Boolean ->
                    currentBinding.mbBtnCancel.isEnabled = isClickable
                    currentBinding.mbBtnCancel.isClickable = isClickable
                }
            }
        }
        val errors = viewModel.errors
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                errors.collect { error: Error ->
                    error.toast(context)
                }
            }
        }
        val paymentResult = viewModel.paymentResult
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Declined hands control back to the view model. ThreeDsRequired opens the
                // redirect screen with the url, md, paReq and termUrl. Failure only shows its
                // error as a toast.
                paymentResult.collect { result: PayResult ->
                    when (result) {
                        is Declined -> {
                            viewModel.onPaymentDeclined()
                        }

                        is ThreeDsRequired -> {
                            val navDirections =
                                OneTimePasswordFragmentDirections.spayActionOtpFragmentToRedirect(
                                    RedirectData(
                                        result.url,
                                        result.md,
                                        result.paReq,
                                        result.termUrl
                                    )
                                )
                            findNavController().navigate(navDirections)
                        }

                        is Failure -> {
                            result.data.error.toast(context)
                        }
                    }
                }
            }
        }
        val isRequesting = viewModel.isRequesting
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // While a request runs, Continue and retry are disabled; the retry view's
                // clickability is set separately by retryClickable.
                isRequesting.collect { requesting: Boolean ->
                    currentBinding.mbBtnContinue.isEnabled = !requesting
                    currentBinding.tvRetryBtn.isEnabled = !requesting
                }
            }
        }
        val navigationEvents = FlowKt.H(viewModel.navigationEvents)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // NavigateBackToInitial goes to the checkout bottom navigation through a global
                // action, ShowSuccess opens the success graph, and NavigateBack pops this screen.
                navigationEvents.collect { event ->
                    when (event) {
                        is SingleEvent.NavigateBackToInitial -> {
                            findNavController().navigate(
                                CheckoutFragmentDirections.spayActionGlobalCheckoutBottomNavigation2()
                            )
                        }

                        is SingleEvent.ShowSuccess -> {
                            findNavController().navigate(
                                OneTimePasswordFragmentDirections.spayActionOtpFragmentToSuccessNavigation()
                            )
                        }

                        is SingleEvent.NavigateBack -> findNavController().popBackStack()
                    }
                }
            }
        }
        val retryClickable = FlowKt.H(viewModel.retryClickable)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                retryClickable.collect { isClickable: Boolean ->
                    currentBinding.tvRetryBtn.isClickable = isClickable
                }
            }
        }
    }

    /**
     * Registers a new OtpReceiver on each start, matched to the SMS retrieved action, requiring
     * the broadcaster to hold the given permission, and marked not exported; onStop unregisters
     * it, so each start has a matching stop.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onEvent(ScreenStartEvent)
        smsReceiver = OtpReceiver().apply {
            listener = SmsReceiverListener(this@OneTimePasswordFragment)
        }
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        ContextCompat.registerReceiver(
            requireContext(),
            smsReceiver,
            filter,
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onStop() {
        super.onStop()
        viewModel.onEvent(ScreenStopEvent)
        requireActivity().unregisterReceiver(smsReceiver)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 200 that came back OK is used; the SMS text, if present,
        // is passed on as SmsCodeInput, and anything else is dropped.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
                ?.also { viewModel.onEvent(SmsCodeInput(it)) }
        }
    }

    /**
     * Assigned in onStart and replaced on each start; reading it before the first onStart throws
     * UninitializedPropertyAccessException.
     */
    lateinit var smsReceiver: OtpReceiver

    companion object {
        // A failed consent request is ignored.
        fun onSmsRetrieverFailure(e: Exception) {
        }
        const val INITIAL_STATE = 0
    }
}
