/*
 * Shows an OldCarouselUiData group as a header (title, subtitle, image) above a horizontal list of
 * its uiItems. Each holder owns a nested RecyclerView with its own CarouselGroupAdapter. init
 * configures that list once per holder, and bind refreshes the header and pushes the new items
 * into the same adapter. The spacing decorator is added on the first bind only, so reused holders
 * keep exactly one.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.databinding.ViewDelegateCarouselGroupBinding
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.OldCarouselUiData
import ru.belnolor.account_subscriptions.ui.root.adapter.CarouselGroupAdapter
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.disableOverScroll
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("use SubscriptionCarouselComposeDelegate")
class CarouselGroupViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is OldCarouselUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_carousel_group) {

        private val viewBinding by viewBinding(ViewDelegateCarouselGroupBinding::bind)

        // The adapter is lazy but first read in init, so each holder gets its adapter at
        // construction and keeps it across rebinds.
        private val adapter by lazy { createAdapter() }

        private val decorator by lazy { createDecorator() }

        init {
            with(viewBinding) {
                // Turning off clipping lets the children draw over the recycler's padding instead
                // of being cut off at its edges.
                recycler.clipChildren = false
                recycler.clipToPadding = false
                recycler.adapter = adapter
                recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
                recycler.isNestedScrollingEnabled = false
                recycler.disableOverScroll()
            }
        }

        override fun bind(data: UiData) {
            with(viewBinding) {
                data as OldCarouselUiData
                title.bindText(data.title)
                subtitle.bindText(data.subtitle)
                image.bindIcon(data.imageUrl)
                // A recycled holder is bound again, and adding the decorator each time would stack
                // its offsets and widen the gaps with every rebind.
                if (recycler.itemDecorationCount == 0) {
                    recycler.addItemDecoration(decorator)
                }
                adapter.updateItems(data.uiItems)
            }
        }

        private fun createAdapter() = CarouselGroupAdapter()

        private fun createDecorator() = ItemSpacingDecorator(
            eachHorizontal = Dimens.dimen10,
            firstLeft = 0,
            lastRight = 0,
        )
    }
}
