/*
 * Renders a ConstructorBookingStubUiData placeholder item whose only bound state is whether its
 * loader is visible.
 */
package ru.belnolor.constructor_booking.ui.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.constructor_booking.R
import ru.belnolor.constructor_booking.databinding.ViewConstructorBookingStubBinding
import ru.belnolor.constructor_booking.presentation.data.ConstructorBookingStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ConstructorBookingStubViewDelegate : AdapterDelegate {
    /**
     * Matching by type here lets bind cast without a check; any other item reaching that bind
     * would throw a ClassCastException.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ConstructorBookingStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Unlike the footer holder this one is not inner, so it keeps no reference to its delegate.
     */
    class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_constructor_booking_stub) {
        private val viewBinding by viewBinding(ViewConstructorBookingStubBinding::bind)

        override fun bind(data: UiData) {
            data as ConstructorBookingStubUiData
            with(viewBinding) {
                // Set again on every bind, so a recycled holder does not carry over the previous
                // item's loader state.
                loaderView.setVisible(data.loader)
            }
        }
    }
}
