/*
 * Shows a questionnaire field as a list of checkboxes, one per option, with the option value
 * stored in each box's tag. updateQuestionnaire checks the boxes whose tag is among the submitted
 * values. transformQuestionnaire writes the tags of the checked boxes back. validate fails only
 * when the field is required and no box is checked. Any change to a box calls onUpdateItem with
 * the field key.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.CheckBox
import com.google.android.material.checkbox.MaterialCheckBox
import androidx.core.view.children
import com.ixrevan.sns.core.common.addRequiredMark
import com.ixrevan.sns.core.common.parseHtml
import com.ixrevan.sns.core.common.setLinkClickListener
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getSubmitValues
import com.ixrevan.sns.core.data.source.applicant.remote.withSubmitValues
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import com.ixrevan.sns.presentation.screen.questionnary.toLocalizedString
import kotlinx.android.extensions.LayoutContainer

internal class SNSMultiselectViewHolder(
    private val multiSelect: QuestionnaireListItem.MultiSelect,
    override val containerView: View,
    private val onLinkClicked: (String) -> Unit,
    private val onUpdateItem: (String?) -> Unit
) : LayoutContainer, Checkable, Updatable {

    private val binding = MultiselectBinding(containerView)

    override val fieldKey: String?
        get() = multiSelect.item.fieldKey

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        val selected = questionnaire
            .getSubmitValues(
                multiSelect.sectionId,
                multiSelect.item.fieldKey
            )
        // A null submission unchecks every box, and so does a tag that is not a String. Setting
        // isChecked here also fires the listener set in init whenever a box's state changes.
        binding.optionsContainer?.let { layout ->
            layout.children
                .filterIsInstance<CheckBox>()
                .forEach { c ->
                    c.isChecked = selected.orEmpty().contains(c.tag as? String)
                }
        }
    }

    override fun validate(): Boolean {
        // This parses as (no box checked, or true when the container is missing) && required ==
        // true. A required field with nothing checked is an error, while a field whose required
        // flag is false or null never fails.
        val errors =
            binding
                .optionsContainer
                ?.children
                ?.filterIsInstance<CheckBox>()
                ?.none { it.isChecked } ?: true && multiSelect.item.required == true

        binding.actionView?.text =
            if (errors) multiSelect.toLocalizedString(containerView.context, "")
            else null
        // The state is set on the whole container, not on each checkbox.
        binding.optionsContainer?.setStepState(if (errors) SNSStepState.REJECTED else SNSStepState.INIT)
        return !errors
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        // The values are the tags of the checked boxes; boxes without a tag are skipped. If the
        // container is missing, values is null.
        val values = binding
            .optionsContainer
            ?.children
            ?.filterIsInstance<CheckBox>()
            ?.filter { it.isChecked }
            ?.mapNotNull { it.tag }
            ?.toList()

        return questionnaire.withSubmitValues(
            multiSelect.sectionId,
            multiSelect.item.fieldKey,
            values
        )
    }

    init {
        binding.headerView?.apply {
            text =
                multiSelect.item.title
                    ?.parseHtml(this.context)
                    ?.addRequiredMark(
                        context,
                        multiSelect.isRequired
                    )
            setLinkClickListener(onLinkClicked)
        }
        binding.subtitleView?.apply {
            text = multiSelect.item.subtitle?.parseHtml(this.context)
            setLinkClickListener(onLinkClicked)
            visibility =
                if (multiSelect.item.subtitle.isNullOrBlank()) View.GONE
                else View.VISIBLE
        }

        // No options means no checkboxes.
        multiSelect.item.options?.forEach { o ->
            binding.optionsContainer?.addView(
                MaterialCheckBox(containerView.context)
                    .apply {
                        // The new checked state is ignored; only the field key is reported.
                        setOnCheckedChangeListener { _, _ -> onUpdateItem.invoke(multiSelect.item.fieldKey) }
                        text = o.title
                        tag = o.value
                    }
            )
        }
    }

}
