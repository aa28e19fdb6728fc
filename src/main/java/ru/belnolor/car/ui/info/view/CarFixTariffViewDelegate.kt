/*
 * Adapter delegate that claims CarFixTariffUiData rows and builds a holder with two list items and
 * a nested horizontal list. On bind, bindData sets up secondItem with the section, badges,
 * horizontal padding and click first. Then firstItem shows the head data without badges, or is
 * hidden when there is none. Last, favoritesUiData goes to a CarFixTariffAdapter that belongs to
 * the holder.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarFixTariffBinding
import ru.belnolor.car.presentation.info.data.CarFixTariffUiData
import ru.belnolor.car.ui.info.adapter.CarFixTariffAdapter
import ru.belnolor.components.view.delegate.bindBaseListItem
import ru.belnolor.components.view.delegate.bindListParam
import ru.belnolor.components.view.delegate.bindSection
import ru.belnolor.components.view.delegate.setBadges
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.extensions.orZeroInt

internal class CarFixTariffViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarFixTariffUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.f) {

        private val viewBinding by viewBinding(ViewCarFixTariffBinding::bind)
        /**
         * One adapter per holder, created when init first touches it and reused on every bind
         * through updateItems.
         */
        private val adapter by lazy { CarFixTariffAdapter(clickAction) }

        private fun bindData(binding: ViewCarFixTariffBinding, data: CarFixTariffUiData) {
            val headData = data.headUiData

            binding.secondItem.run {
                bindSection(data.section)

                // With no head data, baseData and badges are both null here.
                val baseData = headData?.baseData
                val badges = baseData?.badges
                // Only start and end padding come from the head item's baseData; top and bottom
                // keep the view's current values.
                setPadding(
                    baseData?.paddingStart.orZeroInt(),
                    paddingTop,
                    baseData?.paddingEnd.orZeroInt(),
                    paddingBottom
                )
                setBadges(badges)

                // The listener does nothing when clickData is null, and the next line also makes
                // the row non-clickable in that case.
                setThrottledClickListener { data.clickData?.let(clickAction) }
                isClickable = data.clickData != null
            }
        }

        init {
            viewBinding.recyclerView.run {
                // The this@ViewHolder qualifier is needed because, inside run on the RecyclerView,
                // a bare adapter would mean the RecyclerView's own property.
                adapter = this@ViewHolder.adapter
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                disableItemAnimations()
            }
        }

        override fun bind(data: UiData) {
            // Relies on isForItem having routed only CarFixTariffUiData here; any other type makes
            // the cast throw. After it, data is smart-cast for the rest of bind.
            bindData(viewBinding, data as CarFixTariffUiData)

            val headData = data.headUiData
            if (headData != null) {
                viewBinding.firstItem.run {
                    // Badges are stripped from the head copy because bindData already puts them on
                    // secondItem, so they appear only once.
                    bindBaseListItem(headData.baseData.copy(badges = null))
                    bindListParam(headData.param)
                    setVisible(true)
                }
            } else {
                // Hidden explicitly so a recycled holder does not keep showing an earlier row's
                // head item.
                viewBinding.firstItem.setVisible(false)
            }

            adapter.updateItems(data.favoritesUiData)
            // updateItems runs even for an empty list, and the nested list is then hidden.
            viewBinding.recyclerView.setVisible(data.favoritesUiData.isNotEmpty())
        }
    }
}
