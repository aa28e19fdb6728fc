/*
 * Lets a recycler adapter show TitleUiData items. The delegate accepts only items of that type and
 * builds a holder from the view_delegate_title layout. On bind, the holder passes the item's
 * TitleData to the Title view inside it.
 */
package ru.belnolor.design_system.components.title.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateTitleBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class TitleViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is TitleUiData

    override fun createViewHolder(parent: ViewGroup): TypedViewHolder<UiData> {
        return ViewHolder(parent)
    }

    internal inner class ViewHolder(parent: ViewGroup) : TypedViewHolder<TitleUiData>(parent, R.layout.view_delegate_title) {

        private val viewBinding by viewBinding(ViewDelegateTitleBinding::bind)

        /**
         * This is only meant for items that isForItem accepted, since the holder is typed to
         * TitleUiData.
         */
        override fun bind(data: TitleUiData) {
            viewBinding.title.setData(data.titleData)
        }
    }
}
