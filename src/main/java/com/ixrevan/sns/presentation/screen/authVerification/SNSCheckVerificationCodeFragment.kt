/*
 * Drives the screen where the user types a verification code sent to an email address or phone
 * number. The code-request response passed in the arguments is stored on the view model in
 * onCreate. onViewCreated then reads it to size the pin field, fill the texts and start a resend
 * countdown. A completed pin goes to the view model for checking. Results come back through
 * LiveData: they open the status screen, show an error under the input, or are ignored. Resending
 * restarts the countdown and replaces the stored response with the new one.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.R
import com.ixrevan.sns.core.common.showKeyboard
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.core.data.source.applicant.remote.Status
import com.ixrevan.sns.core.widget.pincode.SNSSquarePinField
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import java.util.concurrent.TimeUnit

internal class SNSCheckVerificationCodeFragment : SNSBaseFragment<SNSCheckVerificationCodeViewModel>() {

    companion object {

        /**
         * Tick interval of the countdown, so the resend label is refreshed once a second.
         */
        private val RESEND_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1)

        fun newInstance(result: RequestCodeResponse): Fragment {
            return SNSCheckVerificationCodeFragment().apply {
                // The response is stored under the "RESULT" key, which onCreate reads back.
                arguments = bundleOf(Pair("RESULT", result))
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.d

    override val viewModel: SNSCheckVerificationCodeViewModel by viewModels {
        SNSCheckCodeViewModelFactory(this, serviceLocator, arguments)
    }

    private val inputLayout: TextInputLayout?
        get() = view?.findViewById(R.id.B)

    private val pinField: SNSSquarePinField?
        get() = view?.findViewById(R.id.F)

    private val subtitleTextView: TextView?
        get() = view?.findViewById(R.id.H)

    private val resendTextView: TextView?
        get() = view?.findViewById(R.id.M)

    private val hintTextView: TextView?
        get() = view?.findViewById(R.id.V)

    private val descriptionView: TextView?
        get() = view?.findViewById(R.id.X)

    /**
     * Computed once, on first use, from the response type, so it needs viewModel.response to be
     * set already, which onCreate does.
     */
    private val validationType by lazy { ValidationIdentifierType.fromWireName(viewModel.response!!.type) }

    /**
     * The check result already handled by this fragment, so a rebuilt view does not handle it again.
     */
    private var handledCheckResult: RequestCodeResponse? = null

    /**
     * One timer per fragment instance, built on first use. Its total length is read from the
     * response at that moment (resendDelaySeconds, or 60 s if absent) and is not rebuilt when a
     * resend replaces the response.
     */
    private val resendTimer: CountDownTimer by lazy {
        val delayMillis = TimeUnit.SECONDS.toMillis(viewModel.response!!.resendDelaySeconds ?: 60L)
        object : CountDownTimer(delayMillis, RESEND_DELAY_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: with 125000 ms left, 125 % 60 = 5 seconds, padded to "05", and 2 whole
                // minutes, so the label shows "2:05".
                val seconds = formatSeconds(
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                )
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                // Timer callbacks can still arrive after the fragment is detached, so they leave
                // the views alone then.
                if (!isAdded) return
                // The link stays disabled for the whole countdown and only onFinish enables it
                // again.
                resendTextView?.isEnabled = false
                resendTextView?.text = getStringOf(R.string.h).toString()
                    .replace("{time}", "$minutes:$seconds")
            }

            override fun onFinish() {
                if (!isAdded) return
                resendTextView?.isEnabled = true
                resendTextView?.text = getStringOf(R.string.b).toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any view setup, because every later read of viewModel.response uses !!.
        viewModel.response = requireArguments().get("RESULT") as RequestCodeResponse
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Set pin code field length */
        pinField?.apply {
            setNumberOfFields(viewModel.response!!.codeLength ?: return)
        }

        subtitleTextView?.text = getStringOf(R.string.B)
        // For other types the description keeps whatever the layout provides.
        when (validationType) {
            ValidationIdentifierType.EMAIL -> descriptionView?.text = getStringOf(R.string.d)
            ValidationIdentifierType.PHONE -> descriptionView?.text = getStringOf(R.string.g)
            else -> {
                /* NOP */
            }
        }

        /* Set hint */
        when (validationType) {
            ValidationIdentifierType.EMAIL -> {
                // The placeholder is the type's wire name in braces. It is replaced by the
                // identifier, or removed if the identifier is null.
                val hint = getStringOf(R.string.c).toString()
                    .replace("{${validationType.wireName}}", viewModel.response!!.identifier ?: "")
                hintTextView?.text = hint
            }
            ValidationIdentifierType.PHONE -> {
                val hint = getStringOf(R.string.f).toString()
                    .replace("{${validationType.wireName}}", viewModel.response!!.identifier ?: "")
                hintTextView?.text = hint
            }
            else -> {
                /* NOP */
            }
        }

        /* Set default resend text */
        resendTextView?.text = getStringOf(R.string.b)

        pinField?.setOnTextCompleteListener {
            // The verificationId comes from the current response, which a resend may have
            // replaced. A missing id is sent as an empty string.
            viewModel.checkCode(viewModel.response!!.verificationId ?: "", it)
            false
        }
        // Any edit clears the error left by a failed check or request.
        pinField?.doOnTextChanged { _, _, _, _ ->
            inputLayout?.error = null
        }
        resendTextView?.setOnClickListener {
            // CountDownTimer.start restarts from the full delay, even while a countdown is still
            // running.
            startResendTimer()
            inputLayout?.error = null
            viewModel.sendVerificationCode(
                viewModel.response!!.type ?: "",
                viewModel.response!!.identifier ?: ""
            )
        }

        // Runs on every view creation, so the resend link starts disabled.
        startResendTimer()

        pinField?.also(::showKeyboard)

        viewModel.sendResultLiveData.observe(viewLifecycleOwner, Observer<RequestCodeResponse> {
            // The new request's response replaces the old one, so the next checkCode uses its
            // verificationId.
            viewModel.response = it
        })
        viewModel.checkResultLiveData.observe(viewLifecycleOwner, Observer<RequestCodeResponse> {
            // Compares by identity, not equality. A newly delivered object with the same content
            // is still handled, while the same object redelivered to a new view's observer is
            // skipped.
            if (it === handledCheckResult) return@Observer
            handledCheckResult = it
            // Any other status is dropped with no feedback to the user.
            when (Status.fromValue(it.status)) {
                Status.VERIFIED, Status.REJECTED, Status.RETRY -> handleResponse(it)
                else -> {
                    /* NOP */
                }
            }
        })
        viewModel.checkErrorLiveData.observe(viewLifecycleOwner, Observer<Exception> {
            it?.also(::showException)
        })

    }

    private fun showException(exception: Exception) {
        // Api errors show the server's description, Network errors show a fixed string, Unknown
        // errors show their own message, and anything else shows a literal fallback.
        val message = when (exception) {
            is SNSException.Api -> exception.description
            is SNSException.Network -> getStringOf(R.string.K)
            is SNSException.Unknown -> exception.localizedMessage
            else -> "Unknown exception"
        }
        inputLayout?.error = message
    }

    private fun startResendTimer() {
        resendTimer.start()
    }

    override fun onDestroyView() {
        // Stops the ticks before the view goes away.
        resendTimer.cancel()
        super.onDestroyView()
    }

    private fun handleResponse(response: RequestCodeResponse) {
        /* Open the status screen or show an error for the check result */
        val fm = parentFragmentManager
        val ft = fm.beginTransaction()
        when (Status.fromValue(response.status)) {
            // The status screen replaces this fragment in the container. The back-stack entry lets
            // Back return to this screen.
            Status.VERIFIED, Status.REJECTED -> {
                ft.replace(
                    R.id.b,
                    SNSCheckStatusFragment.newInstance(response),
                    "SNSCheckStatusFragment"
                )
                ft.addToBackStack(null)
                ft.commit()
            }
            Status.RETRY -> {
                // Clears the pin so the user can type the code again.
                pinField?.setText("")
                inputLayout?.error = getStringOf(R.string.e)
            }
            Status.UNKNOWN -> {
                pinField?.setText("")
                inputLayout?.error = when (validationType) {
                    ValidationIdentifierType.EMAIL -> getStringOf(R.string.q)
                    ValidationIdentifierType.PHONE -> getStringOf(R.string.s)
                    ValidationIdentifierType.UNKNOWN -> ""
                }
            }
            else -> {
                /* NOP */
            }
        }

    }

    private fun formatSeconds(seconds: Long): String {
        // Pads to two digits, so 5 becomes "05".
        return String.format("%02d", seconds)
    }

}
