/*
 * Turns a list of questionnaire rows into inflated views with matching view holders.
 * layoutForPosition picks a layout from the row's subtype. createViewHolder inflates that layout,
 * then branches on the layout id to build the holder, casting the row back to the subtype that
 * owns that layout. onLinkClicked and onUpdateItem go to every holder, the file callbacks go only
 * to the two file holders, and onViewClicked goes only to the dropdown holder.
 */
package com.ixrevan.sns.presentation.screen.questionnary

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixrevan.sns.R
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSBoolViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSCountryViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSDateTimeViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSDateViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSFileViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSMultiFileViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSMultiselectViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSPhoneViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSSectionViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSSelectDropdownViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSSingleSelectViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSTextAreaViewHolder
import com.ixrevan.sns.presentation.screen.questionnary.views.SNSTextViewHolder
import kotlinx.android.extensions.LayoutContainer

/**
 * Positions given to either method index items directly, so they must lie within 0 until
 * items.size.
 */
internal class SNSQuestionnaireViewFactory(
    val items: List<QuestionnaireListItem>,
    private val onUpdateItem: (QuestionnaireListItem?) -> Unit,
    private val onFileSelection: (QuestionnaireListItem?) -> Unit,
    private val onMultipleFileSelection: (QuestionnaireListItem?) -> Unit,
    private val onLinkClicked: (String?) -> Unit,
    private val onDeleteFileClick: (File?, QuestionnaireListItem?) -> Unit,
    private val onViewClicked: ((QuestionnaireListItem.SelectDropdown) -> Unit)?
) {

    private fun getItem(position: Int): QuestionnaireListItem {
        return items[position]
    }

    fun createViewHolder(parent: ViewGroup, position: Int): LayoutContainer {
        val layout = layoutForPosition(position)
        // Passes attachToRoot as false, so the view gets the parent's layout params but is left
        // for the caller to attach.
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        val item = getItem(position)

        return when (layout) {
            R.layout.C -> SNSSectionViewHolder(item as QuestionnaireListItem.Section, view, onLinkClicked, onUpdateItem)
            R.layout.F -> SNSTextViewHolder(item as QuestionnaireListItem.Text, view, onLinkClicked, onUpdateItem)
            R.layout.G -> SNSTextAreaViewHolder(item as QuestionnaireListItem.TextArea, view, onLinkClicked, onUpdateItem)
            R.layout.B -> SNSPhoneViewHolder(item as QuestionnaireListItem.Phone, view, onLinkClicked, onUpdateItem)
            R.layout.w -> SNSDateViewHolder(item as QuestionnaireListItem.Date, view, onLinkClicked, onUpdateItem)
            R.layout.x -> SNSDateTimeViewHolder(item as QuestionnaireListItem.DateTime, view, onLinkClicked, onUpdateItem)
            R.layout.u -> SNSBoolViewHolder(item as QuestionnaireListItem.Bool, view, onLinkClicked, onUpdateItem)
            R.layout.E -> SNSSingleSelectViewHolder(item as QuestionnaireListItem.Select, view, onLinkClicked, onUpdateItem)
            // The trailing lambda forwards dropdown clicks to onViewClicked; when that is null,
            // the click does nothing.
            R.layout.D -> SNSSelectDropdownViewHolder(item as QuestionnaireListItem.SelectDropdown, view, onLinkClicked, onUpdateItem) {
                onViewClicked?.invoke(it)
            }
            R.layout.A -> SNSMultiselectViewHolder(item as QuestionnaireListItem.MultiSelect, view, onLinkClicked, onUpdateItem)
            R.layout.v -> SNSCountryViewHolder(item as QuestionnaireListItem.CountrySelect, view, onLinkClicked, onUpdateItem)
            // File holders receive the selection and delete callbacks in addition to the two
            // shared ones.
            R.layout.y -> SNSFileViewHolder(
                item as QuestionnaireListItem.FileAttachment,
                view, onFileSelection, onDeleteFileClick, onLinkClicked, onUpdateItem,
            )

            R.layout.z -> SNSMultiFileViewHolder(
                item as QuestionnaireListItem.MultiFileAttachments, view, onMultipleFileSelection,
                onDeleteFileClick, onLinkClicked, onUpdateItem
            )
            else -> TODO("Not supported")
        }
    }

    fun layoutForPosition(position: Int): Int {
        // The when is exhaustive over the sealed subtypes, so it needs no else branch, and a new
        // subtype will not compile here until it is mapped.
        return when (getItem(position)) {
            is QuestionnaireListItem.Section -> R.layout.C
            is QuestionnaireListItem.Text -> R.layout.F
            is QuestionnaireListItem.TextArea -> R.layout.G
            is QuestionnaireListItem.Phone -> R.layout.B
            is QuestionnaireListItem.Date -> R.layout.w
            is QuestionnaireListItem.DateTime -> R.layout.x
            is QuestionnaireListItem.Bool -> R.layout.u
            is QuestionnaireListItem.Select -> R.layout.E
            is QuestionnaireListItem.SelectDropdown -> R.layout.D
            is QuestionnaireListItem.MultiSelect -> R.layout.A
            is QuestionnaireListItem.CountrySelect -> R.layout.v
            is QuestionnaireListItem.FileAttachment -> R.layout.y
            is QuestionnaireListItem.MultiFileAttachments -> R.layout.z
        }
    }
}
