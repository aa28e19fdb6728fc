/*
 * Renders a section-name row by writing the name of a ChangeSectionNameUiData item into a single
 * text view. isForItem selects the delegate, createViewHolder inflates the layout, and bind fills
 * in the text.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewChangeSectionNameBinding
import ru.belnolor.rating.presentation.details.data.ui.ChangeSectionNameUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Takes no callback, so these rows cannot be clicked.
 */
internal class ChangeSectionNameViewDelegate : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean = uiData is ChangeSectionNameUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_change_section_name) {

        private val viewBinding: ViewChangeSectionNameBinding by viewBinding(ViewChangeSectionNameBinding::bind)

        override fun bind(data: UiData) {
            // The cast depends on isForItem having matched ChangeSectionNameUiData; any other type
            // throws.
            with(data as ChangeSectionNameUiData) {
                viewBinding.textView.text = name
            }
        }
    }
}
