/*
 * Renders registration document rows for a delegated recycler adapter. isForItem accepts only
 * RegistrationDocumentUiData. bind copies the item's name, icons, progress flag and clickability
 * onto the view, and reports clicks through onItemClick with the document type's id.
 */
package ru.belnolor.registration.ui.documents_list.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.ViewRegistrationDocumentBinding
import ru.belnolor.registration.presentation.documents_list.data.RegistrationDocumentUiData
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class RegistrationDocumentViewDelegate(
    private val onItemClick: (String?) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RegistrationDocumentUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * The holder is inner so bind can reach the delegate's onItemClick, and every holder this
     * delegate creates shares that one callback.
     */
    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.p) {

        private val viewBinding: ViewRegistrationDocumentBinding by viewBinding(ViewRegistrationDocumentBinding::bind)

        override fun bind(data: UiData) {
            viewBinding.run {
                // This cast smart-casts data for the rest of the block, and any other UiData type
                // throws ClassCastException here.
                data as RegistrationDocumentUiData

                // The listener is reattached on every bind, so a recycled holder reports the id of
                // the item it now shows, and that id may be null.
                container.setThrottledClickListener { onItemClick(data.type.id) }
                // isClickable is assigned after the listener is attached, so the data's flag is
                // the value left on the container.
                container.isClickable = data.clickable
                iconView.setImageResource(data.previewIconId)
                // The preview icon and the group both follow the same progress flag, one through
                // setVisible and the other through setGone.
                iconView.setVisible(data.progress)
                group.setGone(data.progress)
                titleText.text = data.name
                actionIcon.setImageResource(data.statusIconId)
            }
        }
    }
}
