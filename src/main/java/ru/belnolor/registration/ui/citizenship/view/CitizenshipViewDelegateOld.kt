/*
 * Marked deprecated, this delegate does the same work as CitizenshipViewDelegate but for
 * CitizenshipUiDataOld items. It uses the same row layout and the same title, font, icon and click
 * handling. isForItem picks the item type, createViewHolder creates the row holder, and bind fills
 * the row from the item's citizenshipData.
 */
package ru.belnolor.registration.ui.citizenship.view

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.registration.R
import ru.belnolor.registration.databinding.ViewItemCitizenshipBinding
import ru.belnolor.registration.presentation.citizenship.data.CitizenshipUiDataOld
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
internal class CitizenshipViewDelegateOld(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is CitizenshipUiDataOld

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_item_citizenship) {

        private val viewBinding: ViewItemCitizenshipBinding
            by LazyViewBindingProperty { holder: ViewHolder -> ViewItemCitizenshipBinding.bind(holder.itemView) }

        override fun bind(data: UiData) {
            // This unchecked cast relies on isForItem having matched a CitizenshipUiDataOld; any
            // other UiData type would throw ClassCastException here.
            data as CitizenshipUiDataOld
            with(viewBinding) {
                titleText.setText(data.citizenshipData.title)

                // A selected item gets roboto_medium and any other item gets roboto, so a recycled
                // row never keeps the wrong weight.
                titleText.typeface = ResourcesCompat.getFont(
                    itemView.context,
                    if (data.citizenshipData.isSelected) {
                        R.font.roboto_medium
                    } else {
                        R.font.roboto
                    },
                )

                iconView.setVisible(data.citizenshipData.isSelected)

                // Each bind sets a new listener, so a tap always reports the click data of the
                // item bound last; a null clickData means the tap does nothing.
                root.setOnClickListener { _ ->
                    data.clickData?.let { clickAction.invoke(it) }
                }
            }
        }
    }
}
