/*
 * Binds a dropdown question whose text field cannot be typed into. Tapping the field or its end
 * icon, or focusing it, calls onViewClicked with the item, and the caller picks an option and
 * reports it back through onItemSelected(position). The chosen Option is kept in selectedOption,
 * shown in the field, and the field id goes to onUpdateItem. updateQuestionnaire restores the
 * choice by matching the stored value, validate sets the error from the displayed text, and
 * transformQuestionnaire writes the chosen option's value.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.setLinkClickHandler
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.common.toStyledText
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.data.source.applicant.remote.Option
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getFieldValue
import com.ixrevan.sns.core.data.source.applicant.remote.withFieldValue
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import com.ixrevan.sns.presentation.screen.questionnary.toLocalizedString
import kotlinx.android.extensions.LayoutContainer
import timber.log.Timber

internal class SNSSelectDropdownViewHolder(
    private val item: QuestionnaireListItem.SelectDropdown,
    override val containerView: View,
    private val onLinkClicked: (Any) -> Unit,
    private val onUpdateItem: (Any) -> Unit,
    private val onViewClicked: (QuestionnaireListItem.SelectDropdown) -> Unit,
) : LayoutContainer, Checkable, Updatable, SingleItemSelector {

    private val binding = SelectDropdownBinding(containerView)

    /**
     * Shared by onItemSelected, updateQuestionnaire and transformQuestionnaire; it stays null
     * until one of the first two sets it.
     */
    private var selectedOption: Option? = null

    init {
        binding.titleView?.let {
            it.text = item.item.title?.toSpanned(it.context)?.toStyledText(it.context, item.isRequired)
            it.setLinkClickHandler { v ->
                onLinkClicked(v)
            }
        }

        binding.descriptionView?.let {
            it.text = item.item.description?.toSpanned(it.context)
            it.setLinkClickHandler { v -> onLinkClicked(v) }
            it.visibility = if (item.item.description?.isNotBlank() == true) View.VISIBLE else View.GONE
        }

        binding.inputLayout?.editText?.hint = item.item.placeholder
        binding.inputLayout?.setEndIconDrawable(SNSMobileSDK.iconHandler.getIcon(containerView.context, SNSIconHandler.SNSCommonIcons.MORE.iconName))
        binding.inputLayout?.setEndIconOnClickListener {
            onViewClicked(item)
        }
        binding.inputLayout?.editText?.setOnClickListener {
            onViewClicked(item)
        }
        // Focus alone also opens the picker, so a field reached by focus acts like one that was
        // tapped.
        binding.inputLayout?.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                onViewClicked(item)
            }
        }
        // The field is only chosen from the dropdown, never typed into
        binding.inputLayout?.editText?.keyListener = null
    }

    override fun onItemSelected(position: Int) {
        val list = item.item.options ?: return
        // Out-of-range positions are ignored; with 3 options only 0 to 2 are taken, and -1 or 3
        // return with nothing changed.
        if (position < 0 || position > list.lastIndex) return

        selectedOption = list[position]
        binding.inputLayout?.editText?.setText(selectedOption?.toString())

        Timber.m("SNSSelectDropdownViewHolder: selected - $selectedOption")
        // Tells the owner this field changed, identified by its id.
        onUpdateItem(item.item.id)
    }

    override val fieldKey: String
        get() = item.item.id

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        binding.inputLayout?.editText?.let { editText ->
            val value = questionnaire.getFieldValue(item.sectionId, item.item.id)
            // The restored value is matched against Option.value. No match leaves the text and
            // selectedOption as they were.
            val selected = item.item.options?.find { it.value == value }
            selected?.let {
                selectedOption = it
                editText.setText(it.title)
            }
        }
    }

    override fun validate(): Boolean {
        binding.inputLayout?.let {
            // The error text comes from toLocalizedString applied to the displayed text, which is
            // null when there is no edit text.
            it.error = item.toLocalizedString(containerView.context, binding.inputLayout?.editText?.text?.toString())
        }

        val error = binding.inputLayout?.error
        // Rejected only when the field is required and toLocalizedString produced non-empty error
        // text; otherwise the step returns to INIT.
        val isRequired = item.item.required == true && (error?.isNotEmpty() ?: false)
        binding.inputLayout?.setStepState(if (isRequired) SNSStepState.REJECTED else SNSStepState.INIT)

        return !isRequired
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        Timber.m("SNSSelectDropdownViewHolder: update")
        // With no edit text in the layout, the questionnaire is returned unchanged, so any value
        // already stored for this field stays.
        return if (binding.inputLayout?.editText != null) {
            // Writes selectedOption's value, which is null unless an option was picked or
            // restored during this holder's life.
            questionnaire.withFieldValue(item.sectionId, item.item.id, selectedOption?.value)
        } else {
            questionnaire
        }
    }
}
