package ru.belnolor.quiz.ui.form_task.view

import android.graphics.PorterDuff
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.ItemFormBinding
import ru.belnolor.quiz.presentation.form_task.data.FormUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Делегат вью холдера для FormUiData
 *
 * @param onItemClick Обработчик нажатия на элемент.
 */
class FormViewHolder(val onItemClick: (Boolean, Int) -> Unit) : AdapterDelegate {

    override fun isForItem(data: UiData) = data is FormUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.h) {

        private val viewBinding: ItemFormBinding by viewBinding(ItemFormBinding::bind)

        override fun bind(data: UiData) {
            val uiData = data as FormUiData

            viewBinding.imageView.setImageResource(uiData.drawableResId)
            // SRC_IN keeps the drawable's shape and paints every opaque pixel with the item's
            // colour.
            viewBinding.imageView.setColorFilter(uiData.color, PorterDuff.Mode.SRC_IN)

            itemView.setThrottledClickListener {
                // The position is read at click time, not bind time, so it stays correct after
                // items shift; it can be NO_POSITION if the holder is detached.
                onItemClick.invoke(uiData.isCorrect, bindingAdapterPosition)
            }
            // A selected item stops taking taps, so an already chosen answer cannot be submitted
            // again. Set after the listener, which makes the view clickable.
            itemView.isClickable = !uiData.isSelected
        }
    }
}
