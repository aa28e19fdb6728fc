/*
 * Binds a questionnaire phone field: a header and a subtitle whose link taps go to onLinkClicked,
 * and a flagged input that a PhoneNumberKit drives once the country app config is present. Each
 * edit reports the field id through onUpdateItem and refreshes the inline error.
 * updateQuestionnaire restores a stored number and picks its country from the dialing code in it.
 * validate marks the step rejected for a required field with an error, and transformQuestionnaire
 * writes the number with whitespace stripped only when the kit reports it valid, otherwise an
 * empty string.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.ixrevan.sns.R
import com.ixrevan.sns.core.common.getLocalizedText
import com.ixrevan.sns.core.common.setLinkClickHandler
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.common.toStyledText
import com.ixrevan.sns.core.data.listener.SNSCountryPicker
import com.ixrevan.sns.core.data.model.countriesMap
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getFieldValue
import com.ixrevan.sns.core.data.source.applicant.remote.withFieldValue
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.core.widget.autocompletePhone.PhoneNumberKit
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import kotlinx.android.extensions.LayoutContainer

internal class SNSPhoneViewHolder(
    val item: QuestionnaireListItem.Phone,
    override val containerView: View,
    private val onLinkClicked: (Any) -> Unit,
    val onUpdateItem: (Any) -> Unit,
) : LayoutContainer, Checkable, Updatable {

    private val binding = PhoneBinding(containerView)

    /**
     * Created only in init and only when countriesData.appConfig exists; while it is null,
     * isValid() yields null, so validatePhone skips its second check and transformQuestionnaire
     * stores "".
     */
    private var phoneNumberKit: PhoneNumberKit? = null

    init {
        binding.headerView?.let {
            it.text = item.item.title?.toSpanned(it.context)
            it.setLinkClickHandler {
                onLinkClicked(it)
            }
        }

        binding.flaggedInputView?.let {
            // Found before the kit is attached so the input starts on the applicant's current
            // country; it is null when no country code matches.
            val selCountry = findSelectedCountry()
            item.countriesData?.appConfig?.let { appConfig ->
                phoneNumberKit = PhoneNumberKit(containerView.context, appConfig)
                phoneNumberKit?.attachToInput(it, countryItems, selCountry)
            }
        }

        binding.subtitleView?.let {
            it.text = item.item.description?.toSpanned(it.context)?.toStyledText(it.context, item.isRequired)
            it.setLinkClickHandler { v -> onLinkClicked(v) }
            it.visibility = if (item.item.description?.isNotBlank() == true) View.VISIBLE else View.GONE
        }

        binding.flaggedInputView?.editText?.hint = item.item.placeholder
        binding.flaggedInputView?.editText?.inputType = InputType.TYPE_CLASS_PHONE
        binding.flaggedInputView?.editText?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every text change, including the setText done in updateQuestionnaire.
                onUpdateItem(item.item.id)

                binding.flaggedInputView?.let {
                    val value = s.toString()
                    // Empty input clears the error instead of showing the required message, so
                    // blank required fields are flagged only by validate().
                    val error = if (value.isNotEmpty()) validatePhone(item.item.required, binding.flaggedInputView?.editText?.text.toString()) else null
                    it.error = error
                }
            }

        })
    }

    /**
     * Rebuilt from countriesData on each access; with no countries it yields an empty list and
     * findSelectedCountry returns null.
     */
    private val countryItems: List<SNSCountryPicker.CountryItem>
        get() = SNSCountryPicker.CountryItem.fromMap(item.countriesData?.countryResultData?.countries.orEmpty())

    private fun findSelectedCountry(): SNSCountryPicker.CountryItem? {
        val selItem = item.countriesData?.countryResultData?.currentCountryCode
        return countryItems.find { it.code == selItem }
    }

    /**
     * Both messages need isRequired == true: a blank value gets the R.string.e0 text, and a value
     * the kit rejects gets the R.string.d0 text. Every other case, including any non-required
     * field, returns "".
     */
    private fun validatePhone(isRequired: Boolean?, value: String): String {
        val isEmpty = value.isBlank()
        return if (isRequired == true && isEmpty) {
            containerView.context.getLocalizedText(R.string.e0).toString()
        } else if (phoneNumberKit?.isValid() == false && isRequired == true) {
            containerView.context.getLocalizedText(R.string.d0).toString()
        } else {
            ""
        }
    }

    override val fieldKey: String
        get() = item.item.id

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        val countiesData = item.countriesData
        val data = countiesData?.appConfig?.countriesMap()
        val items = SNSCountryPicker.CountryItem.fromMap(data.orEmpty())
        val value = questionnaire.getFieldValue(item.sectionId, item.item.id)
        // Picks the country whose dialing code appears in the stored phone number
        val code = countiesData?.appConfig?.phoneCountryCodeWithMasks?.entries?.firstOrNull {
            // Example: an entry with countryCode 44 matches a stored "+44 20..." because it
            // contains "+44"; a null countryCode is tested as "+-1". The first matching entry in
            // map order wins.
            value?.contains("+${it.value.countryCode ?: "-1"}") ?: false
        }?.key
        // Falls back to the current country when the stored value is null or no dialing code
        // matches.
        val selected = countryItems.find { it.code == code } ?: findSelectedCountry()

        binding.flaggedInputView?.let {
            // The kit is re-attached with the chosen country before setText, so the
            // afterTextChanged fired by setText sees that country.
            phoneNumberKit?.attachToInput(it, items, selected)
            it.editText?.setText(value)
        }
    }

    override fun validate(): Boolean {
        binding.flaggedInputView?.let {
            it.error = validatePhone(item.item.required, binding.flaggedInputView?.editText?.text.toString())
        }

        val error = binding.flaggedInputView?.error
        // Rejected only when the field is required and the error text is non-empty; validatePhone
        // signals "no error" with "".
        val isRequired = item.item.required == true && (error?.isNotEmpty() ?: false)
        binding.flaggedInputView?.setStepState(if (isRequired) SNSStepState.REJECTED else SNSStepState.INIT)

        return !isRequired
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        val value = if (phoneNumberKit?.isValid() == true) {
            // Example: "+1 555 0100" is stored as "+15550100".
            binding.flaggedInputView?.editText?.text?.filterNot { it.isWhitespace() }?.let {
                val sb = StringBuilder()
                it.forEach { char -> sb.append(char) }
                sb
            }.toString()
        } else {
            ""
        }

        return questionnaire.withFieldValue(item.sectionId, item.item.id, value)
    }
}
