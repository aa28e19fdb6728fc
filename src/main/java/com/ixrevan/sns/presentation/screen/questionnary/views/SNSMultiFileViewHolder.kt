/*
 * Shows a questionnaire field that takes several attached files. The holder keeps a set of
 * attached documents and rebuilds its container each time that set changes: one row per image id,
 * plus an "add file" row while the field format still allows more files. updateQuestionnaire loads
 * the set from the questionnaire, and addUploadedDocs and removeImages change it. validate checks
 * the file count against the field format, and transformQuestionnaire writes the image ids back.
 * Picking and deleting files are left to the callbacks, which receive the field key.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import com.ixrevan.sns.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.addRequiredMark
import com.ixrevan.sns.core.common.getLocalizedString
import com.ixrevan.sns.core.common.parseHtml
import com.ixrevan.sns.core.common.setLinkClickListener
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import com.ixrevan.sns.core.data.source.applicant.remote.FieldFormat
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getSubmitValues
import com.ixrevan.sns.core.data.source.applicant.remote.isValid
import com.ixrevan.sns.core.data.source.applicant.remote.parseFieldFormat
import com.ixrevan.sns.core.data.source.applicant.remote.withSubmitValues
import com.ixrevan.sns.core.widget.SNSAddFileItemView
import com.ixrevan.sns.core.widget.SNSFileItemView
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import com.ixrevan.sns.presentation.screen.questionnary.toLocalizedString
import kotlinx.android.extensions.LayoutContainer

internal class SNSMultiFileViewHolder(
    private val attachments: QuestionnaireListItem.MultiFileAttachments,
    override val containerView: View,
    private val onMultipleFileSelection: (String) -> Unit,
    private val onDeleteFileClick: (String, String) -> Unit,
    private val onLinkClicked: (String) -> Unit,
    private val onUpdateItem: (String?) -> Unit
) : LayoutContainer, Checkable, Updatable {

    private val binding = MultiFileBinding(containerView)

    /**
     * Because this is a set, a document equal to one already held is not added a second time.
     */
    private val selectedDocs = mutableSetOf<RemoteIdDoc>()

    // How many more files may be attached according to the field format
    private fun remainingSlots(): Int {
        val fmt = attachments.item.parseFieldFormat()

        // For example, MaxValue 5 with 3 documents gives 2, and Between with an upper bound of 4
        // and 4 documents gives 0. Any other format means there is no limit.
        return when (fmt) {
            is FieldFormat.MaxValue -> fmt.value - selectedDocs.size
            is FieldFormat.Between -> fmt.range.endInclusive.toInt() - selectedDocs.size
            else -> Int.MAX_VALUE
        }
    }

    private fun renderFiles() {
        // Without a field key nothing is drawn and onUpdateItem is not called.
        val fieldKey = attachments.item.fieldKey ?: return
        // Old rows are cleared first so that repeated renders do not stack duplicate rows.
        binding.filesContainer?.removeAllViews()

        // Documents without an image id get no row, and each row is labelled with the image id
        // itself.
        for (image in selectedDocs.mapNotNull { it.imageId }) {
            SNSFileItemView(containerView.context).apply {
                setText(image)
                setStartIcon(
                    SNSMobileSDK.iconHandler
                        .getIcon(context, SNSIconHandler.SNSCommonIcons.IMAGE.getIconRes())
                )
                setEndIcon(
                    SNSMobileSDK.iconHandler
                        .getIcon(context, SNSIconHandler.SNSCommonIcons.DELETE.getIconRes())
                )
                // The click only reports the field key and image id, so the row goes away once
                // removeImages is called and the files are rendered again.
                setEndIconClickListener { onDeleteFileClick.invoke(fieldKey, image) }
                binding.filesContainer?.addView(this)
            }
        }

        // The add row is shown only while the count is still under the format's limit; zero or a
        // negative result hides it.
        if (remainingSlots() > 0) {
            SNSAddFileItemView(containerView.context).apply {
                setText(getLocalizedString(this.context, R.string.questionnaire_add_file))
                setStartIcon(
                    SNSMobileSDK.iconHandler
                        .getIcon(context, SNSIconHandler.SNSCommonIcons.ATTACHMENT.getIconRes())
                )
                setOnClickListener { onMultipleFileSelection.invoke(fieldKey) }
                binding.filesContainer?.addView(this)
            }
        }
        onUpdateItem.invoke(fieldKey)
    }

    override val fieldKey: String?
        get() = attachments.item.fieldKey

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        // Clearing first makes the set mirror the questionnaire's submitted values, not add to
        // them.
        selectedDocs.clear()

        // Each submitted value is wrapped as the last constructor argument with the other six left
        // null. Missing submit values leave the set empty.
        selectedDocs.addAll(
            questionnaire
                .getSubmitValues(
                    attachments.sectionId,
                    attachments.item.fieldKey
                )
                ?.map { RemoteIdDoc(null, null, null, null, null, null, it) }
                .orEmpty()
        )

        renderFiles()
    }

    override fun validate(): Boolean {
        val format = attachments.item.parseFieldFormat()
        // The count is checked as text; for example, 2 documents are checked as "2".
        val isValid = format.isValid(selectedDocs.size.toString())
        binding.actionView?.text =
            if (isValid) null
            else attachments.toLocalizedString(containerView.context, "")
        // Every child row, the add row included, is marked REJECTED on failure and reset to INIT
        // on success.
        binding.filesContainer?.let { layout ->
            for (index in 0 until layout.childCount) {
                val inputView = layout.getChildAt(index)
                inputView.setStepState(if (isValid) SNSStepState.INIT else SNSStepState.REJECTED)
            }
        }
        return isValid
    }

    /**
     * Only documents that have an image id are written.
     */
    override fun transformQuestionnaire(questionnaire: Questionnaire) =
        questionnaire
            .withSubmitValues(
                attachments.sectionId,
                attachments.item.fieldKey,
                selectedDocs.mapNotNull { it.imageId }
            )

    fun removeImages(imageIds: List<String?>) {
        val fieldKey = attachments.item.fieldKey
        // A null in imageIds also matches documents whose image id is null.
        selectedDocs.removeAll { it.imageId in imageIds }
        renderFiles()
        // When the field key is null, renderFiles returns early, so this is then the only
        // notification.
        onUpdateItem.invoke(fieldKey)
    }

    fun addUploadedDocs(uploadedDocs: List<RemoteIdDoc>) {
        // Extra uploads beyond the limit are dropped. For example, with 2 free slots and 3
        // uploaded, only the first 2 are kept.
        selectedDocs.addAll(uploadedDocs.take(remainingSlots()))
        renderFiles()
    }

    init {
        binding.headerView?.apply {
            text =
                attachments.item.title
                    ?.parseHtml(this.context)
                    ?.addRequiredMark(
                        context,
                        attachments.isRequired
                    )
            setLinkClickListener(onLinkClicked)
        }
        binding.subtitleView?.apply {
            text = attachments.item.subtitle?.parseHtml(this.context)
            setLinkClickListener(onLinkClicked)
            // A blank or missing subtitle hides the view entirely.
            visibility =
                if (attachments.item.subtitle.isNullOrBlank()) View.GONE
                else View.VISIBLE
        }

        // The set is still empty here, so this shows just the add row, or nothing when the field
        // key is null.
        renderFiles()
    }

}
