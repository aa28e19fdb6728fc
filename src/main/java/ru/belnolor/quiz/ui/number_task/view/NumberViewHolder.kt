/*
 * Renders NumberUiData rows as a clickable number whose background shows its status. isForItem
 * claims NumberUiData, and createViewHolder inflates item_number. bind sets the text, maps
 * NumberStatus to a drawable and installs a throttled click listener that calls the constructor's
 * callback.
 */
package ru.belnolor.quiz.ui.number_task.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.ItemNumberBinding
import ru.belnolor.quiz.domain.data.number_task.NumberStatus
import ru.belnolor.quiz.presentation.number_task.data.NumberUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class NumberViewHolder(
    private val onItemClick: (position: Int, data: String) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is NumberUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_number) {
        private val viewBinding by viewBinding(ItemNumberBinding::bind)

        override fun bind(data: UiData) {
            val uiData = data as NumberUiData
            with(viewBinding) {
                textView.text = uiData.number
                textView.setBackgroundResource(getBackgroundForStatus(uiData.status))
                // The listener is replaced on every bind, so a recycled row reports the number it
                // shows now, not one from an earlier item.
                itemView.setThrottledClickListener {
                    // The position is read when the click happens, not at bind time, so it follows
                    // later moves; RecyclerView gives NO_POSITION (-1) if the row has been
                    // removed.
                    onItemClick.invoke(bindingAdapterPosition, uiData.number)
                }
            }
        }

        // Because when is used as an expression over the enum, a new NumberStatus will not compile
        // until it gets a drawable here.
        private fun getBackgroundForStatus(status: NumberStatus): Int = when (status) {
            NumberStatus.CORRECT -> R.drawable.number_background_correct
            NumberStatus.INCORRECT -> R.drawable.number_background_incorrect
            NumberStatus.DEFAULT -> R.drawable.number_background_default
        }
    }
}
