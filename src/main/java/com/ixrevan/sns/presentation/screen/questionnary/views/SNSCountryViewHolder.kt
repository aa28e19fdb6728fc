/*
 * Drives one country questionnaire row. It fills the header and subtitle, builds the country list
 * from the item's app config and, when that list exists, opens the SDK's country picker on tap or
 * focus instead of taking typed input. A pick goes through setSelectedCountry, which keeps the
 * chosen country, shows its name and flag and revalidates. updateQuestionnaire restores a saved
 * country code through the same path, validate sets a localized error on the input, and
 * transformQuestionnaire writes the selected country's code back.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.markRequired
import com.ixrevan.sns.core.common.setLinkClickListener
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.data.listener.SNSCountryPicker.CountryItem
import com.ixrevan.sns.core.data.listener.SNSCountryPicker.SNSCountryPickerCallBack
import com.ixrevan.sns.core.data.listener.SNSIconHandler.SNSCommonIcons
import com.ixrevan.sns.core.data.listener.loadFlagDrawable
import com.ixrevan.sns.core.data.model.countryDocumentsMap
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getAnswer
import com.ixrevan.sns.core.data.source.applicant.remote.withAnswer
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import com.ixrevan.sns.presentation.screen.questionnary.toLocalizedString
import kotlinx.android.extensions.LayoutContainer

internal class SNSCountryViewHolder(
    val item: QuestionnaireListItem.CountrySelect,
    override val containerView: View,
    private val onLinkClicked: (String) -> Unit,
    val onUpdateItem: (String) -> Unit
) : LayoutContainer,
    Checkable,
    Updatable {

    private val binding = CountryBinding(containerView)
    /**
     * Source of the answer written by transformQuestionnaire; the visible text is only the
     * country's name.
     */
    private var selectedCountry: CountryItem? = null

    init {
        containerView.run {
            binding.headerView?.run {
                text = item.item
                    .text
                    ?.toSpanned(context)
                    ?.markRequired(context, item.isRequired)
                setLinkClickListener(this, onLinkClicked)
            }
            binding.subtitleView?.run {
                text = item.item.subtitle?.toSpanned(context)
                setLinkClickListener(this, onLinkClicked)
                isVisible = item.item.subtitle?.isNotBlank() == true
            }
            // The placeholder appears as the edit text hint.
            binding
                .flaggedInputView
                ?.editText
                ?.hint = item.item.placeholder

            binding
                .flaggedInputView
                ?.setEndIconDrawable(
                    SNSMobileSDK
                        .iconProvider()
                        .getIcon(containerView.context, SNSCommonIcons.MORE.key)
                )

            // Any text change, including the setText in setSelectedCountry, reports the field key
            // through onUpdateItem.
            binding
                .flaggedInputView
                ?.editText
                ?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        onUpdateItem(item.item.fieldKey)
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            // Null whenever the item has no countries data or app config; then no picker is wired
            // and the field keeps its key listener.
            val countryPickerData = item
                .countriesData
                ?.appConfig
                ?.countryDocumentsMap()
                ?.let { CountryItem.fromMap(it) }

            if (countryPickerData != null) {
                // Shared by click and focus; the callback goes through setSelectedCountry so picks
                // follow the same path as restored answers.
                val showPicker = {
                    SNSMobileSDK
                        .countryPickerProvider()
                        .showCountryPicker(
                            context,
                            countryPickerData,
                            object : SNSCountryPickerCallBack {
                                override fun onCountryPicked(item: CountryItem) =
                                    this@SNSCountryViewHolder.setSelectedCountry(item)
                            }
                        )
                }
                binding.flaggedInputView?.editText?.setOnClickListener { showPicker() }
                // Gaining focus also opens the picker; losing focus does nothing.
                binding.flaggedInputView?.editText?.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        showPicker()
                    }
                }
                // With no key listener the field takes no typed input, so its text changes only
                // through setSelectedCountry.
                binding.flaggedInputView?.editText?.keyListener = null
            }
        }
    }

    /**
     * A null country clears the selection, the text and the flag, and skips validation so an empty
     * restored answer shows no error at once.
     */
    private fun setSelectedCountry(country: CountryItem?) {
        selectedCountry = country
        binding.flaggedInputView?.editText?.setText(country?.name)
        binding.flaggedInputView?.flagView?.run {
            val drawable = country?.loadFlagDrawable(context)
            setImageDrawable(drawable)
        }
        if (country != null) {
            validate()
        }
    }

    override val fieldKey: String
        get() = item.item.fieldKey

    /**
     * A missing app config gives an empty map, so the lookup below finds nothing and the row is
     * cleared.
     */
    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        val countriesData = item
            .countriesData
            ?.appConfig
            ?.countryDocumentsMap() ?: emptyMap()

        val cdata = CountryItem.fromMap(countriesData)

        val country = questionnaire.getAnswer(item.sectionId, item.item.fieldKey)
        // Matches the saved answer against country codes; a code absent from the list, or no
        // answer at all, selects null.
        setSelectedCountry(cdata.firstOrNull { it.code == country })
    }

    override fun validate(): Boolean? {
        // The error text comes from toLocalizedString applied to the current input text and is
        // then set on the input.
        val error = item.toLocalizedString(
            containerView.context,
            binding.flaggedInputView?.editText?.text.toString()
        )

        binding.flaggedInputView?.error = error

        // Rejected only when mustBeChecked is true and the input shows a non-empty error; a null
        // or empty error, or a missing input view, passes.
        val shouldBeChecked = item.item.mustBeChecked == true && binding.flaggedInputView?.error?.isNotEmpty() == true

        binding.flaggedInputView?.setStepState(if (shouldBeChecked) SNSStepState.REJECTED else SNSStepState.INIT)
        return !shouldBeChecked
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        // Writes the code, not the displayed name; with no selection the value passed is null.
        return questionnaire.withAnswer(item.sectionId, item.item.fieldKey, selectedCountry?.code)
    }
}
