/*
 * Renders toast notification rows in a recycler adapter. isForItem picks ToastNotificationUiData
 * items, and createViewHolder builds a holder with the toast layout. bind applies padding, content
 * and clickability to the toast view. Button presses go to the delegate's single clickListener
 * with the bound item's ClickData, so every holder created by one delegate reports to the same
 * listener.
 */
package ru.belnolor.design_system.components.toast_notification.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateToastNotificationBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Adapter delegate that renders ToastNotificationUiData items, matched by type in isForItem.
 */
class ToastNotificationViewDelegate : AdapterDelegate {

    /**
     * Receives the bound item's ClickData when a toast button is pressed, and starts as an empty
     * lambda.
     */
    private var clickListener: (ClickData) -> Unit = {}

    override fun isForItem(data: UiData): Boolean = data is ToastNotificationUiData

    /**
     * Each holder is an inner class, so it can reach this delegate's clickListener.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_toast_notification) {

        /**
         * The binding is created from itemView on first access, which happens in the first bind
         * call.
         */
        private val viewBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewDelegateToastNotificationBinding.bind(holder.itemView)
        }

        override fun bind(data: UiData) {
            // The cast holds because this holder only receives items for which isForItem
            // returned true.
            val toastNotificationData = data as ToastNotificationUiData

            // Padding is set again on every bind, so a recycled holder drops the previous item's
            // padding.
            viewBinding.root.applyPadding(toastNotificationData.padding)
            with(viewBinding.toastView) {
                setData(toastNotificationData.toastNotificationData)
                // The listener is replaced on each bind and captures the current item, so a
                // recycled holder reports the newly bound item. Items without clickData produce no
                // callback.
                setButtonClickListener {
                    toastNotificationData.clickData?.let { clickListener(it) }
                }
                // Reset on every bind from the item's isClickable rule, so clickability never
                // carries over from a previously bound item.
                isClickable = toastNotificationData.isClickable
            }
        }
    }
}
