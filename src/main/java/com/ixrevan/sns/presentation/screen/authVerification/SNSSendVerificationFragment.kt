/*
 * Shows a screen that asks for an email or a phone number, chosen by the type stored in the
 * arguments, and sends it for verification through the view model. A click goes through
 * onSendClick, which disables the button and calls sendVerification. The view model answers on
 * three LiveData streams. A response swaps in the code-check screen. Loaded config sets up the
 * country picker on the phone field. An error is shown on the input layouts and re-enables the
 * button. Text watchers clear errors as the user types.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSCountryPicker
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.core.widget.SNSFlaggedInputLayout
import com.ixrevan.sns.core.widget.autocompletePhone.PhoneNumberKit
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import com.ixrevan.sns.presentation.utils.Utils

internal class SNSSendVerificationFragment: SNSBaseFragment<SNSEmailVerificationViewModel>() {

    override val viewModel by viewModels<SNSEmailVerificationViewModel> {
        SNSEmailVerificationViewModelFactory(this, serviceLocator, arguments)
    }

    override val layoutRes: Int = R.layout.p

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findTitleView()?.text = getStringOf(R.string.B)
        // Create the fragment with newInstance. If the arguments or this key are missing, the cast
        // of null to a non-null type throws.
        val type = arguments?.get("ValidationIdentifier") as ValidationIdentifierType

        // UNKNOWN leaves the message and hint texts as the layout defines them.
        when (type) {
            ValidationIdentifierType.EMAIL -> findMessageView()?.text = getStringOf(R.string.m)
            ValidationIdentifierType.PHONE -> findMessageView()?.text = getStringOf(R.string.o)
            else -> Unit
        }

        when (type) {
            ValidationIdentifierType.EMAIL -> findHintView()?.text = getStringOf(R.string.l)
            ValidationIdentifierType.PHONE -> findHintView()?.text = getStringOf(R.string.n)
            else -> Unit
        }
        // For UNKNOWN both input layouts end up hidden.
        findPhoneLayout()?.isVisible = type == ValidationIdentifierType.PHONE
        findEmailLayout()?.isVisible = type == ValidationIdentifierType.EMAIL
        findEmailInput()?.hint = getStringSafe(R.string.k)

        findSendButton()?.text = getStringOf(R.string.i)
        // The fragment itself is passed so that the companion functions can reach its private
        // finders and its view model.
        findSendButton()?.setOnClickListener { onSendClick(type, this, it) }

        viewModel.responseLiveData.observe(viewLifecycleOwner) {
            showCheckCode(this, it)
        }

        viewModel.configLiveData.observe(viewLifecycleOwner) {
            onDataLoaded(this, it)
        }
        // The observers above are tied to viewLifecycleOwner, so results are dropped once the view
        // is destroyed.
        viewModel.getConfig()

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            onError(this, it)
        }

        findPhoneLayout()?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Typing removes an error left by onError, so a stale message does not stay under the
            // new input.
            override fun afterTextChanged(s: Editable?) {
                getPhoneLayout()?.error = null
                getPhoneLayout()?.isErrorEnabled = false
            }
        })

        findEmailLayout()?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                getEmailLayout()?.error = null
                getEmailLayout()?.isErrorEnabled = false
                // The send button follows the validity of the current email text on every edit.
                getSendButton()?.isEnabled = Utils.validateEmail(s.toString())
            }
        })
    }

    /**
     * Returns the check result and, as a side effect, sets or clears the error on the email
     * layout. onSendClick relies on this so that the user sees why nothing was sent.
     */
    private fun validateEmail(email: String): Boolean {
        return if (Utils.validateEmail(email)) {
            findEmailLayout()?.error = null
            true
        } else {
            findEmailLayout()?.error = getStringOf(R.string.j)
            false
        }
    }

    /**
     * The get functions only forward to the matching find functions. Each lookup runs again on the
     * current view and yields null once the view is gone.
     */
    private fun getSendButton(): Button? = findSendButton()
    private fun findSendButton(): Button? = view?.findViewById(R.id.d)

    private fun findEmailInput(): TextInputEditText? = view?.findViewById(R.id.q)

    private fun findPhoneInput(): TextInputEditText? = view?.findViewById(R.id.D)

    private fun getEmailLayout(): TextInputLayout? = findEmailLayout()
    private fun findEmailLayout(): TextInputLayout? = view?.findViewById(R.id.p)

    private fun getPhoneLayout(): SNSFlaggedInputLayout? = findPhoneLayout()
    private fun findPhoneLayout(): SNSFlaggedInputLayout? = view?.findViewById(R.id.C)

    private fun findTitleView(): TextView? = view?.findViewById(R.id.H)
    private fun findHintView(): TextView? = view?.findViewById(R.id.V)
    private fun findMessageView(): TextView? = view?.findViewById(R.id.X)

    companion object {
        // Stores the type under the key that onViewCreated reads. Being an enum, it can be put as
        // Serializable.
        fun newInstance(type: ValidationIdentifierType): Fragment {
            return SNSSendVerificationFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("ValidationIdentifier", type)
                    }
                }
        }

        // For email, the text must pass validateEmail first, and a failure keeps the button
        // enabled. Phone text is sent without a local check. Disabling the button blocks repeat
        // sends until onError turns it back on.
        private fun onSendClick(
            type: ValidationIdentifierType,
            fragment: SNSSendVerificationFragment,
            view: View
        ) {
            when(type) {
                ValidationIdentifierType.EMAIL -> {
                    val input = fragment.findEmailInput()?.editableText?.toString() ?: ""
                    if (fragment.validateEmail(input)) {
                        fragment.getSendButton()?.isEnabled = false
                        fragment.viewModel.sendVerification(type.wireName, fragment.findEmailInput()?.text.toString())
                    }
                }
                ValidationIdentifierType.PHONE -> {
                    fragment.getSendButton()?.isEnabled = false
                    fragment.viewModel.sendVerification(type.wireName, fragment.findPhoneInput()?.text.toString())
                }
                else -> {}
            }
        }

        // Replaces the content of container R.id.b in the parent's fragment manager with the
        // code-check screen, built from the response.
        private fun showCheckCode(fragment: SNSSendVerificationFragment, response: RequestCodeResponse) {
            fragment.parentFragmentManager.beginTransaction().run {
                replace(com.ixrevan.sns.R.id.b, SNSCheckVerificationCodeFragment.newInstance(response), "CheckVerificationCodeFragment")
                commit()
            }
        }

        // A null country map gives an empty picker list. selectedCountry stays null when no item's
        // code matches selectedCode. Nothing is attached if the phone layout is not in the view.
        private fun onDataLoaded(fragment: SNSSendVerificationFragment, data: SNSEmailVerificationViewModel.LoadedData) {
            val phoneNumberKit = PhoneNumberKit(fragment.requireContext(), data.appConfig)
            fragment.getPhoneLayout()?.let {
                val countryItems = SNSCountryPicker.CountryItem.toCountryItems(data.countriesData.countries ?: emptyMap())
                val selectedCountry = countryItems.firstOrNull { countryItem ->
                    countryItem.code == data.countriesData.selectedCode
                }
                phoneNumberKit.attachCountryPicker(
                    targetTIL = it,
                    countries = countryItems,
                    selectedCountry = selectedCountry
                )
            }
        }

        // Network errors use a localized string. API errors show their own text, unknown ones
        // their localized message, and any other exception a fixed English text.
        private fun onError(fragment: SNSSendVerificationFragment, e: Exception) {
            val text = when(e) {
                is SNSException.Unknown -> e.localizedMessage
                is SNSException.Api -> e.text
                is SNSException.Network -> fragment.getStringOf(R.string.K)
                else -> "Unknown exception"
            }
            // The text is set on both layouts, so whichever one is visible shows it.
            fragment.getEmailLayout()?.error = text
            fragment.getPhoneLayout()?.error = text
            fragment.findSendButton()?.isEnabled = true
        }
    }
}
