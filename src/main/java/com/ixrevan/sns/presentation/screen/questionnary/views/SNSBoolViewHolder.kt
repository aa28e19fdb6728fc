/*
 * Drives one boolean questionnaire row. Construction fills the header and subtitle from the item,
 * adds a single checkbox to the check group and wires every checkbox child to report changes by
 * field key through onUpdateItem. updateQuestionnaire pushes a stored answer into the checkboxes,
 * and validate marks the group rejected when a required check is missing. transformQuestionnaire
 * writes the current checked state back as the text true or false, so the checkboxes, not a field,
 * hold the row's state.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isVisible
import com.google.android.material.checkbox.MaterialCheckBox
import com.ixrevan.sns.core.common.markRequired
import com.ixrevan.sns.core.common.setLinkClickListener
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getAnswer
import com.ixrevan.sns.core.data.source.applicant.remote.withAnswer
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import kotlinx.android.extensions.LayoutContainer

internal class SNSBoolViewHolder(
    private val item: QuestionnaireListItem.Bool,
    override val containerView: View,
    private val onLinkClicked: (String) -> Unit,
    private val onUpdateItem: (String) -> Unit
) : LayoutContainer,
    Checkable,
    Updatable {

    private val binding = BoolBinding(containerView)

    init {
        containerView.run {
            binding.headerView?.run {
                // Header text is turned into spanned text and passed through markRequired with
                // item.isRequired; a null text leaves the header empty.
                text = item.item
                    .text
                    ?.toSpanned(context)
                    ?.markRequired(context, item.isRequired)
                setLinkClickListener(this, onLinkClicked)
            }
            binding.subtitleView?.run {
                text = item.item.subtitle?.toSpanned(context)
                setLinkClickListener(this, onLinkClicked)
                // Hidden when the subtitle is null or blank, so a whitespace-only subtitle takes
                // no space.
                isVisible = item.item.subtitle?.isNotBlank() == true
            }

            // One checkbox is created here, but the loops below scan every child of the group, not
            // only this box.
            binding
                .checkGroupView
                ?.addView(MaterialCheckBox(context))

            // Runs after the add so the new box gets the listener; children that are not
            // MaterialCheckBox are skipped.
            binding.checkGroupView?.run {
                for (i in 0 until childCount) {
                    (getChildAt(i) as? MaterialCheckBox)
                        ?.setOnCheckedChangeListener(::onCheckChanged)
                }
            }
        }
    }

    /**
     * Returns true as soon as any checkbox child is checked; a missing group or no checked child
     * gives false.
     */
    private fun hasCheckedItem(): Boolean {
        val checkGroup = binding.checkGroupView ?: return false

        for (i in 0 until checkGroup.childCount) {
            (checkGroup.getChildAt(i) as? MaterialCheckBox)
                ?.run {
                    if (isChecked) return true
                }
        }
        return false
    }

    /**
     * Only the field key is reported; the new state is read later through hasCheckedItem.
     */
    private fun onCheckChanged(button: CompoundButton?, isChecked: Boolean) {
        onUpdateItem(item.item.fieldKey)
    }

    override val fieldKey: String
        get() = item.item.fieldKey

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        val checkGroup = binding.checkGroupView ?: return

        for (i in 0 until checkGroup.childCount) {
            (checkGroup.getChildAt(i) as? MaterialCheckBox)
                ?.run {
                    // Only an answer equal to true, ignoring case, checks the box; for example
                    // "TRUE" checks it while "yes" or a missing answer unchecks it. A change in
                    // isChecked fires onCheckChanged, so restoring also calls onUpdateItem.
                    val isBool = questionnaire
                        .getAnswer(item.sectionId, item.item.fieldKey)
                        ?.toBoolean()
                        ?: false
                    isChecked = isBool
                }
        }
    }

    override fun validate(): Boolean? {
        val isNotChecked = !hasCheckedItem()
        // Fails only when mustBeChecked is true and nothing is checked; a null mustBeChecked
        // counts as not required, so such rows always pass.
        val shouldBeChecked = item.item.mustBeChecked == true && isNotChecked

        // INIT on success clears any earlier rejection.
        binding.checkGroupView?.setStepState(if (shouldBeChecked) SNSStepState.REJECTED else SNSStepState.INIT)
        return !shouldBeChecked
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        // Stores "true" or "false" from the live checkboxes, so an unchecked box writes "false"
        // rather than leaving the answer out.
        return questionnaire.withAnswer(item.sectionId, item.item.fieldKey, hasCheckedItem().toString())
    }
}
