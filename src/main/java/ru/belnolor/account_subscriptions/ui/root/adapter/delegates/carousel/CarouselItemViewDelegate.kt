/*
 * Shows a CarouselItemUiData card: an icon and title above a vertical list of its uiItems, on a
 * rounded tertiary-colour background. Each holder owns a nested RecyclerView with its own
 * CarouselItemAdapter. init sets up the list and the background once, and bind updates the icon,
 * the title and the list contents. The spacing decorator is attached on the first bind and reused
 * afterwards.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.ViewDelegateCarouselItemBinding
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselItemUiData
import ru.belnolor.account_subscriptions.ui.root.adapter.CarouselItemAdapter
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.disableOverScroll
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("use SubscriptionCarouselComposeDelegate")
class CarouselItemViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CarouselItemUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_delegate_carousel_item,
    ) {

        private val viewBinding by viewBinding(ViewDelegateCarouselItemBinding::bind)

        // The adapter is read in init, so the lazy adapter is created with the holder and the same
        // instance serves every later bind.
        private val adapter by lazy { createAdapter() }

        private val decorator by lazy { createDecorator() }

        init {
            with(viewBinding) {
                recycler.clipChildren = false
                recycler.clipToPadding = false
                recycler.adapter = adapter
                // With no orientation argument, LinearLayoutManager lays items out vertically from
                // top to bottom.
                recycler.layoutManager = LinearLayoutManager(recycler.context)
                // With nested scrolling off, this inner list's scrolling is not dispatched as
                // nested scrolling to its parent.
                recycler.isNestedScrollingEnabled = false
                recycler.disableOverScroll()

                // The background is built once per holder because its colour and corner radius do
                // not depend on the bound item.
                root.background = itemView.buildDrawableForView(
                    params = DrawableParams(
                        defaultValue = R.color.bgColorTertiary,
                        corners = DrawableCorners(Corner.buttonRadius),
                    )
                )
            }
        }

        override fun bind(data: UiData) {
            with(viewBinding) {
                data as CarouselItemUiData
                icon.bindIcon(data.iconUrl)
                title.bindText(data.title)
                // This check keeps the decorator from being attached again when a recycled holder
                // is rebound, which would add its top gap twice.
                if (recycler.itemDecorationCount == 0) {
                    recycler.addItemDecoration(decorator)
                }
                adapter.updateItems(data.uiItems)
            }
        }

        private fun createAdapter() = CarouselItemAdapter()

        private fun createDecorator() = ItemSpacingDecorator(
            eachTop = Dimens.dimen16,
            firstTop = 0,
        )
    }
}
