/*
 * Adapter delegate for StarsGroupUiData rows. Its holder inflates a layout that contains a
 * StarsGroup, and bind applies the padding, passes on the star data, wires mark clicks to
 * clickAction and sets clickability from the enabled flag. Callers receive each click as ClickData
 * holding the item id and the chosen Mark.
 */
package ru.belnolor.design_system.components.stars_group.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateStarsGroupBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class StarsGroupViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is StarsGroupUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_stars_group) {

        private val viewBinding by LazyViewBindingProperty<ViewHolder, ViewDelegateStarsGroupBinding> {
            ViewDelegateStarsGroupBinding.bind(it.itemView)
        }

        override fun bind(data: UiData) {
            data as StarsGroupUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                starsGroup.setData(data.starsGroupData)
                // Registered again on every bind so a recycled holder reports the id of the item
                // it now shows.
                starsGroup.setOnMarkClickListener {
                    clickAction(ClickData(id = data.id, payload = it))
                }
                // Must come after the listener, because setOnClickListener makes each star
                // clickable; for disabled items this call then turns them off again.
                starsGroup.isClickable = data.isEnabled
            }
        }
    }
}
