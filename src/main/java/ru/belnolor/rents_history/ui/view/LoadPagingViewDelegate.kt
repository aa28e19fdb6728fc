/*
 * Renders the paging footer row of a recycler list built from adapter delegates. The delegate
 * claims LoadPagingUiData items, and its holder shows either a looping loader animation or a retry
 * chip. Tapping the chip sends the item's click data to the clickAction given to the delegate.
 */
package ru.belnolor.rents_history.ui.view

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewLoadPagingBinding
import ru.belnolor.rents_history.presentation.data.LoadPagingUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class LoadPagingViewDelegate(
    private val clickAction: (ClickData) -> Unit,
    private val onBindLoader: () -> Unit
) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is LoadPagingUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_load_paging) {

        private val viewBinding by viewBinding(ViewLoadPagingBinding::bind)

        override fun bind(data: UiData): Unit = with(viewBinding) {
            data as LoadPagingUiData
            // The loader branch wins when an item has both a loader and a retry action; when it
            // has neither, the views keep whatever a previous bind left on them.
            when {
                data.loaderEnabled -> {
                    // Runs on each bind of a loader item, before the animation starts.
                    onBindLoader()
                    animation.playAnimation()
                    animation.setVisible(true)
                    chip.setVisible(false)
                }

                data.retryAction != null -> {
                    chip.setData(data.retryAction.chip48Data)
                    chip.setOnClickListener { handleClick(data) }
                    chip.setVisible(true)
                    animation.cancelAnimation()
                    animation.setVisible(false)
                }
            }
        }

        private fun handleClick(data: UiData) {
            // Reads the retry action from the item captured by the listener; a retry action
            // without click data makes the tap do nothing.
            val clickData = (data as LoadPagingUiData).retryAction!!.clickData
            if (clickData != null) clickAction(clickData)
        }
    }
}
