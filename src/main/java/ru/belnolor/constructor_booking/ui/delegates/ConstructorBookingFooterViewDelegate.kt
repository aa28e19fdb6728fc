/*
 * Renders a BookingUpdateFooterUiData list item by inflating the footer layout and binding its two
 * text views from the item's title and subtitle.
 */
package ru.belnolor.constructor_booking.ui.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.constructor_booking.R
import ru.belnolor.constructor_booking.databinding.ViewConstructorBookingFooterItemBinding
import ru.belnolor.constructor_booking.presentation.data.BookingUpdateFooterUiData
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ConstructorBookingFooterViewDelegate : AdapterDelegate {
    /**
     * The adapter hands this delegate only footer items, which is what keeps the unchecked cast in
     * bind from failing.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is BookingUpdateFooterUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_constructor_booking_footer_item) {
        /**
         * The binding is created from the holder's inflated view the first time it is read, then
         * reused on every later bind.
         */
        private val viewBinding by viewBinding(ViewConstructorBookingFooterItemBinding::bind)

        override fun bind(data: UiData) {
            data as BookingUpdateFooterUiData
            with(viewBinding) {
                secondText.bindText(data.title)
                firstText.bindText(data.subtitle)
            }
        }
    }
}
