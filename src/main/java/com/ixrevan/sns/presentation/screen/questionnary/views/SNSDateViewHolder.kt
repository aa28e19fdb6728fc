/*
 * Binds one date-only questionnaire field to an input view, converting between default-locale date
 * text in the editor and a yyyy-MM-dd text stored in the Questionnaire. updateQuestionnaire fills
 * the editor from the stored value, validate marks the view from the current text, and
 * transformQuestionnaire writes the text back, clearing the field when the editor is blank. Every
 * text change reports the field key through onUpdateItem.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ixrevan.sns.core.common.applyLinks
import com.ixrevan.sns.core.common.setLinkClickListener
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getFieldValue
import com.ixrevan.sns.core.data.source.applicant.remote.setFieldValue
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import com.ixrevan.sns.presentation.screen.questionnary.toLocalizedString
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer

internal class SNSDateViewHolder(
    private val item: QuestionnaireListItem.Date,
    override val containerView: View,
    private val onLinkClicked: (link: String) -> Unit,
    val onUpdateItem: (fieldId: String) -> Unit
) : LayoutContainer, Checkable, Updatable {

    override val fieldKey: String
        get() = item.item.d()

    private val dateFormat: DateFormat = DateFormat.getDateInstance()
    /**
     * Locale.US keeps the stored digits independent of the device locale, so stored values read
     * back the same on any device.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val binding = DateBinding(containerView)

    fun getItem() = item

    init {
        binding.headerView?.run {
            text = item.item.h()
                ?.toSpanned(context)
                ?.applyLinks(context, item.isRequired)

            setLinkClickListener(onLinkClicked)
        }

        binding.subtitleView?.run {
            text = item.item.b()?.toSpanned(context)
            setLinkClickListener(onLinkClicked)
            if (item.item.b().isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }

        binding.dateInputView?.run {
            // Fires for user typing and also for setText calls made in this class, so the
            // successful path of updateQuestionnaire and the failed-parse path also notify the
            // owner.
            editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    onUpdateItem(item.item.d())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })
        }

        binding.dateInputView?.editText?.hint = item.item.f()
        binding.dateInputView?.setDateFormatter(dateFormat)
    }

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        // Unlike the date-time holder, a missing or blank stored value returns early and leaves
        // any text already in the editor untouched.
        val dateStr = questionnaire.getFieldValue(item.sectionId, item.item.d())?.takeIf { it.isNotBlank() } ?: return
        val date = isoDateFormat.parse(dateStr) ?: return
        binding.dateInputView?.editText?.setText(dateFormat.format(date))
    }

    override fun validate(): Boolean {
        binding.dateInputView?.error = item.toLocalizedString(
            containerView.context,
            binding.dateInputView?.editText?.text?.toString()
        )
        val err = binding.dateInputView?.error
        // The error text is shown whatever item.item.g() returns, but it fails validation only
        // when g() is true and the message is non-empty.
        val invalid = item.item.g() == true && (err != null && err.isNotEmpty())
        binding.dateInputView?.setStepState(
            if (invalid) SNSStepState.REJECTED else SNSStepState.INIT
        )
        return !invalid
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        val dateStr = binding.dateInputView?.editText?.text?.toString()
        // Blank input clears the stored value.
        if (dateStr.isNullOrBlank()) return questionnaire.setFieldValue(item.sectionId, item.item.d(), "")
        return try {
            // The display text is converted to the storage pattern, so only year, month and day
            // are written.
            dateFormat.parse(dateStr)?.let {
                questionnaire.setFieldValue(item.sectionId, item.item.d(), isoDateFormat.format(it))
            } ?: questionnaire
        } catch (e: Exception) {
            binding.dateInputView?.editText?.setText(null)
            questionnaire
        }
    }
}
