/*
 * Renders ChipsGroupUiData items in a recycler list. The adapter calls isForItem to choose this
 * delegate and createViewHolder to inflate the row. bind then pushes the item's padding, chips,
 * mode and the shared click callback into the chips group view.
 */
package ru.belnolor.design_system.components.chips_group.delegate

import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateChipsGroupBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ChipsGroupViewDelegate(
    private val clickAction: (View) -> Unit
) : AdapterDelegate {

    /**
     * This check is the only guard for the cast in bind, so the adapter must send only matching
     * items here.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is ChipsGroupUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.c0,
    ) {

        private val viewBinding: ViewDelegateChipsGroupBinding by viewBinding(ViewDelegateChipsGroupBinding::bind)

        // Every setting is applied again on each bind, because a recycled holder still carries the
        // previous item's state.
        override fun bind(data: UiData) {
            // Any other UiData throws ClassCastException here; after this line, data is
            // smart-cast.
            data as ChipsGroupUiData

            with(viewBinding.chipsGroup) {
                applyPadding(data.padding)
                setItems(data.chipsGroupData.items)
                setMode(data.chipsGroupData.mode)
                // Every holder gets the same clickAction, because the inner class reads it from
                // the delegate.
                setOnClickListener(clickAction)
            }
        }
    }
}
