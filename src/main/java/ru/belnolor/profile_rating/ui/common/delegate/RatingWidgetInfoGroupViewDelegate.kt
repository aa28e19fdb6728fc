/*
 * Renders a group of rating info widgets as a single row in a delegated recycler list. isForItem
 * accepts RatingWidgetInfoGroupUiData, createViewHolder inflates
 * view_delegate_widget_rating_info_group, and bind configures the layout's group view. The
 * clickAction given to the constructor is shared by every holder this delegate creates. bind
 * assumes isForItem matched the item.
 */
package ru.belnolor.profile_rating.ui.common.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateWidgetRatingInfoGroupBinding
import ru.belnolor.profile_rating.presentation.common.data.rating_widget_group.RatingWidgetInfoGroupUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class RatingWidgetInfoGroupViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean {
        return data is RatingWidgetInfoGroupUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.view_delegate_widget_rating_info_group,
    ) {

        private val viewBinding: ViewDelegateWidgetRatingInfoGroupBinding
                by viewBinding(ViewDelegateWidgetRatingInfoGroupBinding::bind)

        /**
         * On each bind the holder applies the item's padding, then its group data, then hands the
         * group this delegate's clickAction. A recycled holder therefore always ends up with the
         * callback and data of the item it currently shows.
         */
        override fun bind(data: UiData) {
            data as RatingWidgetInfoGroupUiData
            viewBinding.group.apply {
                setPadding(data.padding)
                setData(data.widgetRatingInfoGroupData)
                setOnClickListener(clickAction)
            }
        }
    }
}
