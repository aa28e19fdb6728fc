/*
 * Renders a description topic as a title above a body text, both taken straight from
 * DescriptionTopicUiData. The adapter picks the delegate through isForItem, createViewHolder
 * inflates the layout, and bind copies the two strings.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDescriptionTopicBinding
import ru.belnolor.rating.presentation.details.data.ui.DescriptionTopicUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Takes no callback, so topic rows do not respond to taps.
 */
internal class DescriptionTopicViewDelegate : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean = uiData is DescriptionTopicUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_description_topic) {

        private val viewBinding: ViewDescriptionTopicBinding by viewBinding(ViewDescriptionTopicBinding::bind)


        // Neither text view is hidden, so an empty title or text still keeps its view in the
        // layout.
        override fun bind(data: UiData) {
            with(data as DescriptionTopicUiData) {
                viewBinding.descriptionText.text = text
                viewBinding.titleText.text = title
            }
        }
    }
}
