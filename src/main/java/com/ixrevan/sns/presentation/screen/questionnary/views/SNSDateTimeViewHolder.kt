/*
 * Binds one date-and-time questionnaire field to an input view, converting between a
 * default-locale display text in the editor and a minute-precision text stored in the
 * Questionnaire. updateQuestionnaire shows the stored value, validate marks the view from the
 * editor text, and transformQuestionnaire writes that text back. Every text change, including
 * setText calls made here, reports the field key through onUpdateItem.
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

internal class SNSDateTimeViewHolder(
    private val item: QuestionnaireListItem.DateTime,
    override val containerView: View,
    private val onLinkClicked: (link: String) -> Unit,
    val onUpdateItem: (fieldId: String) -> Unit
) : LayoutContainer, Checkable, Updatable {

    override val fieldKey: String
        get() = item.item.d()

    /**
     * Default-locale display format. The input view gets it through setDateFormatter and
     * transformQuestionnaire parses editor text with it, so both must produce and accept the same
     * text.
     */
    private val dateFormat: DateFormat = DateFormat.getDateTimeInstance()
    /**
     * Storage format fixed to Locale.US, so digits do not follow the default locale. It must
     * match what getFieldValue returns, or parsing below throws.
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
    private val binding = DateTimeBinding(containerView)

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
            // Both branches set visibility, so the outcome does not depend on the layout's initial
            // state.
            if (item.item.b().isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }

        binding.dateTimeInputView?.run {
            editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    onUpdateItem(item.item.d())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })
        }

        binding.dateTimeInputView?.editText?.hint = item.item.f()
        binding.dateTimeInputView?.setDateFormatter(dateFormat)
    }

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        val dateTimeStr = questionnaire.getFieldValue(item.sectionId, item.item.d())
        // Missing or blank stored values pass null and clear the editor. This setText, like any
        // other, fires the watcher and so calls onUpdateItem.
        binding.dateTimeInputView?.editText?.setText(
            dateTimeStr?.takeIf { it.isNotBlank() }?.let { dateTimeFormat.parse(it) }?.let { dateFormat.format(it) }
        )
    }

    override fun validate(): Boolean {
        binding.dateTimeInputView?.error = item.toLocalizedString(
            containerView.context,
            binding.dateTimeInputView?.editText?.text?.toString()
        )
        val err = binding.dateTimeInputView?.error
        // The message is shown whatever item.item.g() returns, but it counts as a failure only
        // when g() is true and the message is non-empty.
        val invalid = item.item.g() == true && (err != null && err.isNotEmpty())
        binding.dateTimeInputView?.setStepState(
            if (invalid) SNSStepState.REJECTED else SNSStepState.INIT
        )
        return !invalid
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        val dateTimeStr = binding.dateTimeInputView?.editText?.text?.toString()
        // Blank input leaves the questionnaire unchanged, so an earlier stored value is kept.
        if (dateTimeStr.isNullOrBlank()) return questionnaire
        return try {
            // Any seconds in the display text are dropped, since dateTimeFormat keeps only hours
            // and minutes.
            dateFormat.parse(dateTimeStr)?.let {
                questionnaire.setFieldValue(item.sectionId, item.item.d(), dateTimeFormat.format(it))
            } ?: questionnaire
        } catch (e: Exception) {
            binding.dateTimeInputView?.editText?.setText(null)
            questionnaire
        }
    }
}
