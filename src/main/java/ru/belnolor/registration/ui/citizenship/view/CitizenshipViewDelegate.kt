/*
 * Draws one CitizenshipUiData item as a list row. It sets the title, uses a medium font and shows
 * the icon when the item is selected, and passes the item's click data to the shared callback on
 * tap. The view holder binds its layout lazily and sets every view property again on each bind.
 */
package ru.belnolor.registration.ui.citizenship.view

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.ViewItemCitizenshipBinding
import ru.belnolor.registration.presentation.citizenship.data.CitizenshipUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class CitizenshipViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CitizenshipUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_item_citizenship) {

        private val viewBinding: ViewItemCitizenshipBinding
            by LazyViewBindingProperty { holder: ViewHolder -> ViewItemCitizenshipBinding.bind(holder.itemView) }

        override fun bind(data: UiData) {
            // This cast assumes isForItem already matched this delegate, so bind never gets any
            // other UiData type; if it did, the cast would throw ClassCastException.
            data as CitizenshipUiData
            with(viewBinding) {
                titleText.setText(data.citizenshipData.title)

                // The font is set on both branches, so a reused row never keeps the medium font
                // from an earlier selected item.
                titleText.typeface = ResourcesCompat.getFont(
                    itemView.context,
                    if (data.citizenshipData.isSelected) {
                        R.font.roboto_medium
                    } else {
                        R.font.roboto
                    },
                )

                iconView.setVisible(data.citizenshipData.isSelected)

                // The listener is replaced on every bind; an item whose clickData is null ignores
                // taps.
                root.setOnClickListener { _ ->
                    data.clickData?.let { clickAction.invoke(it) }
                }
            }
        }
    }
}
