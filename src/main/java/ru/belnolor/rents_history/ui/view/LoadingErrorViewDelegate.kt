/*
 * Renders an error row for LoadingErrorUiData items in a recycler list built from adapter
 * delegates. The holder binds the error text and the button data. A button press forwards the
 * item's click data, when present, to the clickAction supplied to the delegate.
 */
package ru.belnolor.rents_history.ui.view

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewLoadingErrorBinding
import ru.belnolor.rents_history.presentation.data.LoadingErrorUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class LoadingErrorViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is LoadingErrorUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_loading_error) {

        private val viewBinding by viewBinding(ViewLoadingErrorBinding::bind)

        override fun bind(data: UiData) = with(viewBinding) {
            data as LoadingErrorUiData
            text.bindText(data.error)
            button.setData(data.buttonData)
            button.setOnClickListener { handleClick(data) }
            // Set after setOnClickListener, which makes a view clickable, so this line settles the
            // final state from hasClickData.
            button.isClickable = data.hasClickData()
        }

        private fun handleClick(data: UiData) {
            // Null click data ends the tap without calling clickAction.
            val clickData = (data as LoadingErrorUiData).clickData
            if (clickData != null) clickAction(clickData)
        }
    }
}
