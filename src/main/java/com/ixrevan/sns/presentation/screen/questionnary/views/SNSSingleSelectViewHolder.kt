/*
 * Renders one single-choice question as a list of radio buttons, one per option, each tagged with
 * that option's value. Answers come in through updateQuestionnaire, which checks the button whose
 * tag equals the stored answer. They go out through transformQuestionnaire, which saves the first
 * checked tag. validate shows an error only when the field is required and nothing is checked. Any
 * change to a button's checked state reports the field id through onUpdateItem, including changes
 * that updateQuestionnaire makes itself.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.RadioButton
import androidx.core.view.children
import androidx.core.view.isVisible
import com.google.android.material.radiobutton.MaterialRadioButton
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

internal class SNSSingleSelectViewHolder(
    private val field: QuestionnaireListItem.Select,
    override val containerView: View,
    private val onLinkClicked: (url: String) -> Unit,
    private val onUpdateItem: (id: String) -> Unit
) : LayoutContainer, Checkable, Updatable {

    /**
     * Any view in the binding may be null; every access below uses safe calls, so a missing view
     * is skipped rather than crashing.
     */
    private val binding = SingleSelectBinding(containerView)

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

        // A null options list adds no buttons. The tag holds the option value that later methods
        // match against and save.
        field.item.options?.forEach {
            val button = MaterialRadioButton(containerView.context)
            // This fires on both checking and unchecking, and only passes the field id, so
            // receivers must read the state back through transformQuestionnaire.
            button.setOnCheckedChangeListener { _, isChecked ->
                onUpdateItem.invoke(field.item.id)
            }
            button.text = it.title
            button.tag = it.value
            binding.optionsGroup?.addView(button)
        }
    }

    override val fieldKey: String
        get() = field.item.id

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        val fieldValue = questionnaire.getAnswer(field.sectionId, field.item.id)

        // For example, a stored answer "b" checks the button tagged "b" and unchecks the rest. A
        // non-String tag compares as null, so it matches a null answer.
        binding.optionsGroup?.children?.filterIsInstance<RadioButton>()?.forEach { button ->
            button.isChecked = fieldValue == (button.tag as? String)
        }
    }

    override fun validate(): Boolean {
        // True when no radio button is checked, or when the options group itself is missing.
        val isChecked = binding.optionsGroup?.children?.filterIsInstance<RadioButton>()?.none { it.isChecked } ?: true
        val isRequired = field.item.required ?: false
        val hasError = isRequired && isChecked
        val error = if (hasError) {
            // The input text is passed as an empty string, since a selection has no typed input.
            field.toLocalizedString(containerView.context, "")
        } else {
            null
        }

        binding.hintView?.text = error

        // The group turns REJECTED on error and returns to INIT otherwise, so a later successful
        // validate clears the red state.
        binding.optionsGroup?.applyStepState(if (hasError) SNSStepState.REJECTED else SNSStepState.INIT)

        return !hasError
    }
    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        // Takes the first checked button in child order. The result is null when nothing is
        // checked, and the saved answer is then null.
        val checked = binding.optionsGroup?.children
            ?.filterIsInstance<RadioButton>()
            ?.filter { it.isChecked }
            ?.map { it.tag }
            ?.firstOrNull()
        return questionnaire.setAnswer(field.sectionId, field.item.id, checked)
    }

}
