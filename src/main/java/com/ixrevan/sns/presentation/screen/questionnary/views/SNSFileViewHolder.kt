/*
 * Binds one file-attachment questionnaire field, showing either a single row for the attached file
 * with a delete icon or a button to pick a file. Taps are handed out through onPickFileClick and
 * onDeleteFileClick with the field key, while setUploadedDoc and reset are the entry points for
 * changing the attached file from outside. The imageId of uploadedDoc is the shared state:
 * updateQuestionnaire, setUploadedDoc and reset set it, validate checks it, and
 * transformQuestionnaire stores it.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import com.ixrevan.sns.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.applyLinks
import com.ixrevan.sns.core.common.getStringRes
import com.ixrevan.sns.core.common.setLinkClickListener
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getFieldValue
import com.ixrevan.sns.core.data.source.applicant.remote.setFieldValue
import com.ixrevan.sns.core.widget.SNSAddFileItemView
import com.ixrevan.sns.core.widget.SNSFileItemView
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import com.ixrevan.sns.presentation.screen.questionnary.toLocalizedString
import kotlinx.android.extensions.LayoutContainer

internal class SNSFileViewHolder(
    private val item: QuestionnaireListItem.FileAttachment,
    override val containerView: View,
    private val onPickFileClick: (fieldId: String) -> Unit,
    private val onDeleteFileClick: (fieldId: String, fileName: String) -> Unit,
    private val onLinkClicked: (link: String) -> Unit,
    private val onUpdateItem: (fieldId: String) -> Unit
) : LayoutContainer, Checkable, Updatable {

    /**
     * The same key is passed to onPickFileClick, onDeleteFileClick and onUpdateItem.
     */
    override val fieldKey: String
        get() = item.item.d()

    /**
     * Starts as an empty doc rather than null, so that updateQuestionnaire can assign imageId.
     * setUploadedDoc(null) puts an empty doc back, so those writes are still kept.
     */
    private var uploadedDoc: RemoteIdDoc? = RemoteIdDoc(null, null, null, null, null, null, null)
    private val binding = FileBinding(containerView)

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

        // Starts with the pick button until updateQuestionnaire or setUploadedDoc supplies a file
        // name.
        renderFile(null)
    }

    private fun renderFile(fieldValue: String?) {
        val fId = item.item.d() ?: return
        // Removing all children first keeps at most one child in the container, so validate's loop
        // marks only the current row or button.
        binding.filesContainer?.removeAllViews()

        if (fieldValue != null) {
            val fileView = SNSFileItemView(containerView.context)
            fileView.setText(fieldValue)
            fileView.setStartIcon(SNSMobileSDK.iconHandler.getIcon(fileView.context, SNSIconHandler.SNSCommonIcons.IMAGE.type))
            fileView.setEndIcon(SNSMobileSDK.iconHandler.getIcon(fileView.context, SNSIconHandler.SNSCommonIcons.DELETE.type))
            fileView.setEndIconClickListener {
                // Captures the name shown in this row, so the delete callback receives the file
                // that was rendered, not a later value.
                onDeleteFileClick(fId, fieldValue)
            }
            binding.filesContainer?.addView(fileView)
        } else {
            // render pick
            val btnView = SNSAddFileItemView(containerView.context)
            btnView.setText(btnView.context.getStringRes(R.string.b0))
            btnView.setStartIcon(SNSMobileSDK.iconHandler.getIcon(btnView.context, SNSIconHandler.SNSCommonIcons.ATTACHMENT.type))
            btnView.setOnClickListener {
                onPickFileClick(fId)
            }
            binding.filesContainer?.addView(btnView)
        }
    }

    override fun updateQuestionnaire(questionnaire: Questionnaire) {
        val fileName = questionnaire.getFieldValue(
            item.sectionId,
            item.item.d()
        )
        // Copies the stored name into imageId so validate and transformQuestionnaire match what is
        // rendered. Unlike setUploadedDoc and reset, this does not call onUpdateItem.
        uploadedDoc?.imageId = fileName
        renderFile(fileName)
    }

    override fun validate(): Boolean {
        // Fails only when item.item.g() is true and no file name is held; for example, after reset
        // with g() true this returns false.
        val invalid = item.item.g() == true && uploadedDoc?.imageId == null
        // The message comes from toLocalizedString with an empty input and is cleared again once
        // the field passes.
        binding.actionView?.text = if(invalid) {
            item.toLocalizedString(containerView.context, "")
        } else null
        binding.filesContainer?.run {
            // Every child gets the same step state, whichever of the file row or the pick button
            // is showing.
            for (index in 0 until childCount) {
                getChildAt(index).setStepState(
                    if (invalid) SNSStepState.REJECTED else SNSStepState.INIT
                )
            }
        }
        return !invalid
    }

    override fun transformQuestionnaire(questionnaire: Questionnaire): Questionnaire {
        // Writes imageId as it is, including null after reset, so the stored value follows the
        // last file set here.
        return questionnaire.setFieldValue(
            item.sectionId,
            item.item.d(),
            uploadedDoc?.imageId
        )
    }

    fun reset() {
        // This clears imageId as well as the view, so validation and transformQuestionnaire no
        // longer see the previous file.
        uploadedDoc?.imageId = null
        renderFile(null)
        onUpdateItem.invoke(item.item.d())
    }

    fun setUploadedDoc(doc: RemoteIdDoc?) {
        // Replaces the placeholder doc. Passing null puts an empty doc back, so later
        // updateQuestionnaire calls can still record a file name.
        uploadedDoc = doc ?: RemoteIdDoc(null, null, null, null, null, null, null)
        // renderFile gets the given doc's imageId, so a null doc or a doc without imageId shows
        // the pick button.
        renderFile(doc?.imageId)
        onUpdateItem.invoke(item.item.d())
    }
}
