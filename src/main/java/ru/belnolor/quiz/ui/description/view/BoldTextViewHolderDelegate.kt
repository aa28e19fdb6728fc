/*
 * Renders QuizDescriptionUiData.BoldText items as rows inflated from item_bold_text: isForItem
 * claims them, createViewHolder builds the holder, and bind puts the item's text into the row's
 * text view.
 */
package ru.belnolor.quiz.ui.description.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.ItemBoldTextBinding
import ru.belnolor.quiz.presentation.description.data.QuizDescriptionUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class BoldTextViewHolderDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is QuizDescriptionUiData.BoldText
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_bold_text) {

        private val viewBinding: ItemBoldTextBinding by viewBinding(ItemBoldTextBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched this item to this delegate, and it
            // throws ClassCastException if bind gets any other UiData.
            data as QuizDescriptionUiData.BoldText

            viewBinding.textView.text = data.text
        }
    }
}
