/*
 * Binds a questionnaire section header: the title gets required-field styling, the description
 * shows only when it is not blank, and link taps in either view go to onLinkClicked. It keeps no
 * field state and takes part in no validation.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import com.ixrevan.sns.core.common.setLinkClickHandler
import com.ixrevan.sns.core.common.toSpanned
import com.ixrevan.sns.core.common.toStyledText
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import kotlinx.android.extensions.LayoutContainer

internal class SNSSectionViewHolder(
    val item: QuestionnaireListItem.Section,
    override val containerView: View,
    private val onLinkClicked: (Any) -> Unit,
    private val onUpdateItem: (Any) -> Unit,
) : LayoutContainer, com.ixrevan.sns.presentation.screen.questionnary.views.Section {

    private val binding = ItemSectionBinding(containerView)

    init {
        binding.headerView?.let {
            // toStyledText gets item.isRequired, so a required section's title is styled
            // differently from an optional one.
            it.text = item.item.title?.toSpanned(it.context)?.toStyledText(it.context, item.isRequired)
            it.setLinkClickHandler {
                onLinkClicked(it)
            }
        }

        // A null or blank description sets the view to GONE, so it takes up no space.
        binding.subtitleView?.let {
            it.text = item.item.description?.toSpanned(it.context)
            it.setLinkClickHandler { v -> onLinkClicked(v) }
            it.visibility = if (item.item.description?.isNotBlank() == true) View.VISIBLE else View.GONE
        }

        binding.subtitleView?.visibility = if (item.item.description?.isNotBlank() == true) View.VISIBLE else View.GONE
    }
}
