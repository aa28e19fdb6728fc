/*
 * Binds a choice row of the registration form: a lowercased title, an optional current value, a
 * help icon and a divider in the error colour when the item is invalid. The last bound item is
 * kept so the listeners, set once in init, act on the row currently shown. A row tap reports the
 * item id, and an icon tap reports the resolved help text.
 */
package ru.belnolor.registration.ui.form.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FieldOpenListBinding
import ru.belnolor.registration.domain.entity.FieldItem
import ru.belnolor.util.android.extensions.setGone

internal class ChoiceFieldHolder(
    itemView: View,
    onOpenClick: (String, String) -> Unit,
    onOpenHelpInfo: (String) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private var item: FieldItem.ChoiceItem? = null
    private val binding by viewBinding(FieldOpenListBinding::bind)

    init {
        itemView.setOnClickListener {
            item?.let {
                onOpenClick(it.id, it.id)
            }
        }
        binding.arrowIcon.setOnClickListener {
            val helpInfo = item?.helpInfo
            helpInfo?.let { text -> onOpenHelpInfo(itemView.context.getString(text)) }
        }
    }

    fun bind(item: FieldItem.ChoiceItem) {
        this.item = item
        val isValid = item.isValid
        binding.title.text = itemView.context.getString(item.displayName).lowercase()
        // showValue is either a string resource id or a ready string. With no value the subtitle
        // is cleared, so a recycled row shows no old text.
        item.showValue?.let { value ->
            when (value) {
                is Int -> binding.subtitle.setText(value)
                else -> binding.subtitle.setText(value as String)
            }
        } ?: run { binding.subtitle.text = null }
        binding.arrowIcon.setGone(item.helpInfo == null)
        binding.divider.setBackgroundResource(if (isValid) R.color.divider else R.color.error)
    }
}
