/*
 * Adapter delegate that claims SearchOptionUiData items and binds each one to a row with an HTML
 * title, a selected state and an optional icon. Its view holder binds lazily to the inflated row
 * and gets the ImageLoader through Koin. It reports taps by passing the item id to the onItemClick
 * callback supplied by the adapter.
 */
package ru.belnolor.search.ui.search.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.search.R
import ru.belnolor.search.databinding.ViewSearchOptionBinding
import ru.belnolor.search.presentation.search.data.SearchOptionUiData
import ru.belnolor.util.android.extensions.applyRippleBackground
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class SearchOptionViewDelegate(
    private val onItemClick: (String) -> Unit,
) : AdapterDelegate {

    /**
     * The adapter routes items with this check, and the cast in bind depends on receiving only
     * items that passed it.
     */
    override fun isForItem(uiData: UiData) = uiData is SearchOptionUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_search_option), KoinComponent {

        private val viewBindingProperty: ViewBindingProperty<ViewHolder, ViewSearchOptionBinding> =
            LazyViewBindingProperty { holder: ViewHolder -> ViewSearchOptionBinding.bind(holder.itemView) }
        private val viewBinding by viewBindingProperty

        private val imageLoader: ImageLoader by inject()

        init {
            // Set once per holder rather than in bind, because the background does not depend on
            // the item.
            viewBinding.container.applyRippleBackground()
        }

        override fun bind(uiData: UiData) =
            with(viewBinding) {
                val data = uiData as SearchOptionUiData
                optionText.text = data.title.fromHtmlString()
                container.isSelected = data.selected
                // The listener is replaced on every bind, so a recycled holder reports the id of
                // its current item.
                container.setThrottledClickListener {
                    onItemClick(data.id)
                }

                imageLoader.load(optionIcon, data.iconUrl)
                // A blank iconUrl hides the icon and leaves only the text.
                optionIcon.setVisible(data.iconUrl.isNotBlank())
            }
    }
}
