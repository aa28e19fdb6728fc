/*
 * Shows one text field of a form as a RecyclerView row and passes its clicks on. The click
 * listeners are set once in init and read the item field, which bind replaces each time the row is
 * reused. As a result, callbacks always act on the most recently bound item, and before the first
 * bind they do nothing.
 */
package ru.belnolor.registration.ui.form.holders

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FieldTextBinding
import ru.belnolor.registration.domain.entity.FieldItem
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible

class TextHolder(
    itemView: View,
    onOpen: (String) -> Unit,
    onOpenHelpInfo: (String) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val viewBinding by viewBinding(FieldTextBinding::bind)

    private var item: FieldItem.TextItem? = null

    init {
        // Tapping anywhere on the row sends the bound item's id to onOpen.
        itemView.setOnClickListener { item?.let { onOpen(it.id) } }
        viewBinding.clearIcon.setOnClickListener {
            // helpInfo is turned into an Int and used as a string resource id, so onOpenHelpInfo
            // gets the resolved text rather than the id.
            item?.helpInfo?.let { onOpenHelpInfo(itemView.context.getString(it.toInt())) }
        }
    }

    fun bind(data: FieldItem.TextItem) = with(viewBinding) {
        item = data
        // With a showValue, that value becomes the title in one font; without it, the lowercased
        // display name is the title in the other font. The subtitle is value either way.
        if (data.showValue != null) {
            subtitle.text = data.value
            title.text = data.showValue
            title.typeface = ResourcesCompat.getFont(itemView.context, R.font.a)
        } else {
            subtitle.text = data.value
            title.text = itemView.context.getString(data.displayName).lowercase()
            title.typeface = ResourcesCompat.getFont(itemView.context, R.font.b)
        }
        icon.setVisible(data.isArrow)
        // clearIcon is gone when helpInfo is null, so its help callback can only be tapped for
        // items that have help info.
        clearIcon.setGone(data.helpInfo == null)
    }
}
