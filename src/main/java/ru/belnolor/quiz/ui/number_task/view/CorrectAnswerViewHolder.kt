/*
 * Renders NumberCorrectAnswerUiData rows. isForItem claims those items, createViewHolder inflates
 * item_correct_answer, and bind copies the item's text and background drawable onto its single
 * text view.
 */
package ru.belnolor.quiz.ui.number_task.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.ItemCorrectAnswerBinding
import ru.belnolor.quiz.presentation.number_task.data.NumberCorrectAnswerUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CorrectAnswerViewHolder : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is NumberCorrectAnswerUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_correct_answer) {
        private val viewBinding by viewBinding(ItemCorrectAnswerBinding::bind)

        override fun bind(data: UiData) {
            // The cast holds only for items that passed isForItem; any other UiData throws
            // ClassCastException here.
            val uiData = data as NumberCorrectAnswerUiData
            with(viewBinding) {
                textView.text = uiData.text
                textView.setBackgroundResource(uiData.backgroundResId)
            }
        }
    }
}
