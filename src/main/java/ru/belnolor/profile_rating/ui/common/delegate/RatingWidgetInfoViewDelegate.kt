/*
 * Renders one rating info widget in a delegated recycler list and reports its clicks. isForItem
 * accepts RatingWidgetInfoUiData, and createViewHolder inflates view_delegate_widget_rating_info.
 * bind sets the root's padding and width from the item, fills the info view, and installs a
 * throttled click handler. That handler sends the item's clickData to clickAction. The
 * constructor's clickAction is shared by all holders and is also used by
 * RatingWidgetInfoGroupAdapter.
 */
package ru.belnolor.profile_rating.ui.common.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateWidgetRatingInfoBinding
import ru.belnolor.profile_rating.presentation.common.data.rating_widget.RatingWidgetInfoSize
import ru.belnolor.profile_rating.presentation.common.data.rating_widget.RatingWidgetInfoUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class RatingWidgetInfoViewDelegate(
    val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean {
        return data is RatingWidgetInfoUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.view_delegate_widget_rating_info,
    ) {

        private val viewBinding: ViewDelegateWidgetRatingInfoBinding
                by viewBinding(ViewDelegateWidgetRatingInfoBinding::bind)

        override fun bind(data: UiData) {
            data as RatingWidgetInfoUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                // Small widgets wrap their content, and every other size fills the width. For
                // example, a Small item gets ComponentWidthMode.Wrap, and any other value gets
                // Full.
                root.applyWidthMode(
                    mode = when (data.widgetRatingInfoData.size) {
                        RatingWidgetInfoSize.Small -> ComponentWidthMode.Wrap
                        else -> ComponentWidthMode.Full
                    },
                )
                info.run {
                    setData(
                        data = data.widgetRatingInfoData,
                    )
                    // The lambda captures the item being bound now, so a recycled holder reports
                    // the clicks of its current item and not an earlier one.
                    setThrottledClickListener {
                        handleItemClick(data)
                    }
                    // This is set after the listener is installed, so the item's hasClickData
                    // result decides the final clickable state.
                    setClickable(data.hasClickData())
                }
            }
        }

        /**
         * This does nothing when clickData is null, so a tap on an item without click data never
         * reaches clickAction.
         */
        private fun handleItemClick(data: UiData) {
            val item = data as RatingWidgetInfoUiData
            item.clickData?.let { clickAction.invoke(it) }
        }
    }
}
