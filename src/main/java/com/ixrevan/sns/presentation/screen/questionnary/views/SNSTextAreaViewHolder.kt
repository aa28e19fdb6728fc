/*
 * Binds a free-text question to a multi-line input, with a title, an optional subtitle and a
 * placeholder hint. updateQuestionnaire loads the stored answer into the editor, and
 * transformQuestionnaire writes the raw text back. validate asks toLocalizedString for an error
 * message based on the current text and shows it on the input layout. Every text change, including
 * the one made by updateQuestionnaire, calls onUpdateItem with the field id.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import com.ixrevan.sns.core.common.applyLinkStyle
import com.ixrevan.sns.core.common.setLinkClickListener
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getAnswer
import com.ixrevan.sns.core.data.source.applicant.remote.setAnswer
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.applyStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import com.ixrevan.sns.presentation.screen.questionnary.toLocalizedString
import kotlinx.android.extensions.LayoutContainer

internal class SNSTextAreaViewHolder(
    val field: QuestionnaireListItem.TextArea,
    override val containerView: View,
    private val onLinkClicked: (url: String) -> Unit,
    val onUpdateItem: (id: String) -> Unit,
) : LayoutContainer, Checkable, Updatable {

    private val binding = TextAreaViewBinding(containerView)

    init {
        binding.titleView?.apply {
            text = field.item.title
                ?.toSpanned(context)
                ?.applyLinkStyle(context, field.isRequired)
            setLinkClickListener(onLinkClicked)
        }
        binding.subtitleView?.apply {
            text = field.item.desc?.toSpanned(context)
            setLinkClickListener(onLinkClicked)

            val desc = field.item.desc
            isVisible = !desc.isNullOrBlank()
        }
        binding.inputLayout?.editText?.hint = field.item.placeholder
        // Only afterTextChanged does anything. It reports the id once per edit, so the callback
        // runs for programmatic setText as well as typing.
        binding.inputLayout?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onUpdateItem(field.item.id)
            }
        })
    }

    override val fieldKey: String
        get() = field.item.id

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        // Loading an answer goes through setText, so it also triggers onUpdateItem through the
        // watcher above.
        binding.inputLayout?.editText?.setText(questionnaire.getAnswer(field.sectionId, field.item.id))
    }

    override fun validate(): Boolean {
        // The returned message is shown right away, whether or not the field is required.
        binding.inputLayout?.error = field.toLocalizedString(
            context = containerView.context,
            inputText = binding.inputLayout?.editText?.text?.toString()
        )
        val error = binding.inputLayout?.error
        val isRequired = field.item.required ?: false
        // A field that is not required is always valid, even when an error message is displayed.
        // For example, required = null with error "too short" still returns true.
        val valid = !isRequired || error.isNullOrEmpty()

        binding.inputLayout?.apply { applyStepState(if (!valid) SNSStepState.REJECTED else SNSStepState.INIT) }

        return valid
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        // Saves an empty string when the editor is cleared. It saves null only when the input
        // views are missing.
        return questionnaire.setAnswer(field.sectionId, field.item.id, binding.inputLayout?.editText?.text?.toString())
    }
}
