/*
 * Renders QuizColoredButtonUiData items as a button. bind sets the title and wires a throttled
 * click that passes the item's untyped clickData to the clickAction given by whoever builds the
 * delegate.
 */
package ru.belnolor.quiz.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.quiz.R
import ru.belnolor.quiz.databinding.ViewQuizColoredButtonBinding
import ru.belnolor.quiz.presentation.QuizColoredButtonUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class QuizColoredButtonViewDelegate(
    val clickAction: (Any?) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is QuizColoredButtonUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_quiz_colored_button) {

        private val viewBinding by viewBinding(ViewQuizColoredButtonBinding::bind)

        override fun bind(data: UiData) {
            // Only items accepted by isForItem may reach here; any other item fails the cast.
            val uiData = data as QuizColoredButtonUiData
            with(viewBinding.button) {
                text = uiData.title
                // This is set again on each bind, so the lambda captures this item's clickData
                // rather than that of a recycled item.
                setThrottledClickListener { clickAction.invoke(uiData.clickData) }
            }
        }
    }
}
