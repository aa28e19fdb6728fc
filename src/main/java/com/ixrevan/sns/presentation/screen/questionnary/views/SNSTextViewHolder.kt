/*
 * Binds a single-line text question whose limits come from the parsed field format. A Min format
 * above zero marks the title as required, and a Max format caps the typed length. Input type and
 * hint come from the item. validate stores validateValue's message on the input layout and treats
 * any non-empty message as invalid. Every edit, including the setText from updateQuestionnaire,
 * reports the field id through onUpdateItem.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import com.ixrevan.sns.core.common.applyLinkStyle
import com.ixrevan.sns.core.common.setLinkClickListener
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.data.source.applicant.remote.FieldFormat
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getAnswer
import com.ixrevan.sns.core.data.source.applicant.remote.getInputType
import com.ixrevan.sns.core.data.source.applicant.remote.parseFieldFormat
import com.ixrevan.sns.core.data.source.applicant.remote.setAnswer
import com.ixrevan.sns.core.data.source.applicant.remote.validateValue
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.applyStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import kotlinx.android.extensions.LayoutContainer

internal class SNSTextViewHolder(
    val field: QuestionnaireListItem.Text,
    override val containerView: View,
    private val onLinkClicked: (url: String) -> Unit,
    val onUpdateItem: (id: String) -> Unit,
) : LayoutContainer, Checkable, Updatable {

    private val binding = ItemTextBinding(containerView)

    init {
        // The format is parsed once here and is used both for the required marker and for the
        // length cap.
        val format = parseFieldFormat(field.item)
        binding.headerView?.apply {
            // This groups as (required ?: false) || (Min value > 0). For example, required = null
            // with Min(3) still styles the title as required, while Min(0) does not.
            val isRequired = field.item.required ?: false || (format as? FieldFormat.Min)?.let { it.value > 0 } ?: false
            text = field.item.title?.toSpanned(context)?.applyLinkStyle(context, isRequired)
            setLinkClickListener(onLinkClicked)
        }
        binding.subtitleView?.apply {
            text = field.item.desc?.toSpanned(context)
            setLinkClickListener(onLinkClicked)

            val desc = field.item.desc
            isVisible = !desc.isNullOrBlank()
        }
        if (format is FieldFormat.Max) {
            // Assigning filters replaces any filters already on the editor. Max(10) rejects the
            // eleventh typed character.
            binding.inputLayout?.editText?.filters = arrayOf(InputFilter.LengthFilter(format.value))
        }
        binding.inputLayout?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Emptying the field resets the error text to an empty string, which validate also
                // counts as valid, until the next validate call.
                if (binding.inputLayout?.editText?.text.toString() == "") {
                    binding.inputLayout?.error = ""
                }

                onUpdateItem(field.item.id)
            }
        })
        binding.inputLayout?.editText?.hint = field.item.placeholder
        binding.inputLayout?.editText?.inputType = field.item.getInputType()
    }

    override val fieldKey: String
        get() = field.item.id

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        binding.inputLayout?.editText?.setText(questionnaire.getAnswer(field.sectionId, field.item.id))
    }

    override fun validate(): Boolean {
        // The error comes from validateValue on the current text. A null or empty result means
        // valid.
        binding.inputLayout?.error = field.item.validateValue(containerView.context, binding.inputLayout?.editText?.text?.toString())
        val valid = binding.inputLayout?.error?.isNotEmpty() != true
        binding.inputLayout?.applyStepState(if (!valid) SNSStepState.REJECTED else SNSStepState.INIT)

        return valid
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        // Saves the text as shown. After a Max filter it can be no longer than the cap, and it is
        // an empty string when cleared.
        return questionnaire.setAnswer(field.sectionId, field.item.id, binding.inputLayout?.editText?.text?.toString())
    }

}
