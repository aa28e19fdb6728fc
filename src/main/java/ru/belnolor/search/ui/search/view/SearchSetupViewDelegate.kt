/*
 * Adapter delegate that claims SearchSetupUiData items and binds each one to a row with a value
 * text, an optional count and a setup icon. A tap on the row sends the item id to onItemClick, and
 * a tap on the icon sends the same id to onSetupClick. One row therefore offers two separate
 * actions.
 */
package ru.belnolor.search.ui.search.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.search.R
import ru.belnolor.search.databinding.ViewSearchSetupBinding
import ru.belnolor.search.presentation.search.data.SearchSetupUiData
import ru.belnolor.util.android.extensions.applyRippleBackground
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class SearchSetupViewDelegate(
    private val onItemClick: (String) -> Unit,
    private val onSetupClick: (String) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is SearchSetupUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_search_setup) {

        private val viewBindingProperty: ViewBindingProperty<ViewHolder, ViewSearchSetupBinding> =
            LazyViewBindingProperty { holder: ViewHolder -> ViewSearchSetupBinding.bind(holder.itemView) }
        private val viewBinding by viewBindingProperty

        init {
            viewBinding.container.apply {
                applyRippleBackground()
                // Clips the children to the container's outline, so the content stays inside the
                // background's shape.
                clipToOutline = true
            }
        }

        override fun bind(uiData: UiData) =
            with(viewBinding) {
                val data = uiData as SearchSetupUiData
                valueText.text = data.title
                container.isSelected = data.selected

                container.setThrottledClickListener {
                    onItemClick(data.id)
                }

                // A blank count hides titleText entirely instead of leaving an empty line.
                titleText.text = data.count
                titleText.setVisible(data.count.isNotBlank())

                // Like the row listener, this is set on every bind, so a recycled holder targets
                // the current item's id.
                iconView.setThrottledClickListener { onSetupClick(data.id) }
            }
    }
}
