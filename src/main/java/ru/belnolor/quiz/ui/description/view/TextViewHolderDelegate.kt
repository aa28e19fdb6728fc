/*
 * Renders QuizDescriptionUiData.Text items as rows from item_text: isForItem matches the type,
 * createViewHolder inflates the row, and bind copies the item's text into the row's text view.
 */
package ru.belnolor.quiz.ui.description.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.ItemTextBinding
import ru.belnolor.quiz.presentation.description.data.QuizDescriptionUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class TextViewHolderDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is QuizDescriptionUiData.Text
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_text) {

        private val viewBinding: ItemTextBinding by viewBinding(ItemTextBinding::bind)

        override fun bind(data: UiData) {
            // The cast assumes isForItem matched this item, so any other UiData throws
            // ClassCastException here.
            data as QuizDescriptionUiData.Text

            viewBinding.text.text = data.text
        }
    }
}
