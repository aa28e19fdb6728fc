package ru.belnolor.registration.ui.form.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.FieldSwitchBinding
import ru.belnolor.registration.domain.entity.FieldItem
import ru.belnolor.util.android.extensions.applyLink
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.getColorCompat
import ru.belnolor.util.android.extensions.setGone

internal class SwitchFieldHolder(
    itemView: View,
    onSwitch: (String, Boolean) -> Unit,
    onOpenHelpInfo: (String) -> Unit,
    private val onOpenClick: (fieldId: String, link: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private var item: FieldItem.SwitchItem? = null
    /**
     * The last bound value. A listener call that matches it comes from bind, not from the user,
     * and is ignored.
     */
    private var checked: Boolean = false
    private val binding by viewBinding(FieldSwitchBinding::bind)

    init {
        binding.switchControl.setOnCheckedChangeListener { _, isChecked ->
            item?.let {
                // Only changes that differ from the bound value are reported.
                if (checked != isChecked)
                    onSwitch(it.id, isChecked)
            }
        }
        binding.icon.setOnClickListener {
            val helpInfo = item?.helpInfo
            helpInfo?.let { text -> onOpenHelpInfo(itemView.context.getString(text)) }
        }
    }

    fun bind(data: FieldItem.SwitchItem) {
        item = data
        // A null value leaves both checked and the switch as they were from the last bind.
        data.value?.let {
            checked = it
            binding.switchControl.isChecked = it
        }
        binding.icon.setGone(data.helpInfo == null)
        val subValue = data.subValue
        if (subValue != null) {
            binding.title.setVisible(true)
            binding.title.setText(subValue)
        } else {
            binding.title.setVisible(false)
        }
        // updateBackground also calls updateTitle, so the title is built twice per bind.
        updateBackground(data)
        updateTitle(data)
    }

    private fun updateBackground(fieldItem: FieldItem.SwitchItem) {
        binding.divider.setBackgroundResource(if (fieldItem.isValid) R.color.divider else R.color.error)
        updateTitle(fieldItem)
    }

    private fun updateTitle(fieldItem: FieldItem.SwitchItem) {
        val isValid = fieldItem.isValid
        // Underlined titles become a clickable link span in lower case. Otherwise the title is
        // plain text with no lower-casing. Both turn to the error color when invalid.
        if (fieldItem.isUnderLine) {
            binding.subtitle.applyLink(
                text = itemView.context.getString(fieldItem.displayName).lowercase(),
                onSpanClick = { onOpenClick(fieldItem.id, fieldItem.link) },
                underlineColor = if (isValid) R.color.text_link else R.color.error
            )
        } else {
            binding.subtitle.apply {
                text = itemView.context.getString(fieldItem.displayName)
                setTextColor(itemView.context.getColorCompat(if (isValid) R.color.text_label else R.color.error))
            }
        }
    }
}
