/*
 * Binds a form row that shows a label from a string resource. A tap anywhere on the row passes the
 * bound item's id and link value to the caller.
 */
package ru.belnolor.registration.ui.form.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.registration.databinding.FieldOpenLinkBinding
import ru.belnolor.registration.domain.entity.FieldItem
import ru.belnolor.util.android.extensions.setViewClickable

internal class LinkFieldHolder(
    itemView: View,
    onOpenClick: (String, Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private var item: FieldItem.LinkItem? = null
    private val binding by viewBinding(FieldOpenLinkBinding::bind)

    init {
        // The whole row is clickable. The listener reads the item kept by bind, so a tap before
        // any bind does nothing.
        itemView.setViewClickable(true)
        itemView.setOnClickListener {
            item?.let {
                onOpenClick(it.id, it.link)
            }
        }
    }

    fun bind(item: FieldItem.LinkItem) {
        this.item = item
        with(binding) {
            label.setText(item.displayName)
        }
    }
}
