/*
 * Renders LabelGroupUiData items in a recycler: isForItem claims them, createViewHolder builds a
 * holder from the layout, and bind pushes padding, mode and items into the label group view on
 * each bind.
 */
package ru.belnolor.design_system.components.label_group.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.label_group.LabelGroupMode
import ru.belnolor.design_system.databinding.ViewDelegateLabelGroupBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class LabelGroupViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is LabelGroupUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.n0) {

        // The binding is made from the holder's item view when first accessed.
        private val viewBinding: ViewDelegateLabelGroupBinding by viewBinding(ViewDelegateLabelGroupBinding::bind)

        override fun bind(data: UiData) {
            // The cast holds only because isForItem accepts nothing but LabelGroupUiData; any
            // other data reaching this holder would throw ClassCastException.
            val labelGroupData = data as LabelGroupUiData

            with(viewBinding.labelGroup) {
                // FIXED puts the padding on the view itself, while SCROLLABLE hands it to
                // setDecoratorPadding instead, so each bind applies only one of the two.
                when (labelGroupData.labelGroupData.mode) {
                    LabelGroupMode.FIXED -> applyPadding(labelGroupData.padding)
                    LabelGroupMode.SCROLLABLE -> setDecoratorPadding(labelGroupData.padding)
                }
                setMode(labelGroupData.labelGroupData.mode)
                setItems(labelGroupData.labelGroupData.uiItems)
            }
        }
    }
}
