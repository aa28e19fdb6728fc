/*
 * Adapter delegate that shows BadgesBlockUiData as a nested RecyclerView of badges fed by a
 * BadgesAdapter. The holder's init runs once: it attaches the adapter, turns off nested scrolling,
 * sets a horizontal layout manager and calls setupDefaults. Each bind then pushes the badge list
 * and picks the orientation and side padding from the data.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.common.domain.entity.ChipsGroupUiBlock
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.BadgesBlockUiData
import ru.belnolor.components.databinding.ViewUiBlockRecyclerBinding
import ru.belnolor.components.view.adapter.BadgesAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class BadgesBlockViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is BadgesBlockUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_ui_block_recycler) {

        private val viewBinding by viewBinding(ViewUiBlockRecyclerBinding::bind)

        /**
         * Created on first access during init and reused for every later bind of this holder.
         */
        private val adapter by lazy { BadgesAdapter() }

        init {
            with(viewBinding) {
                recycler.adapter = adapter
                // Turned off so the inner list does not take part in the outer list's nested
                // scrolling.
                recycler.isNestedScrollingEnabled = false
                recycler.layoutManager =
                    LinearLayoutManager(recycler.context, RecyclerView.HORIZONTAL, false)
                recycler.setupDefaults()
            }
        }

        override fun bind(data: UiData) {
            data as BadgesBlockUiData
            adapter.setItems(data.badges)

            with(viewBinding) {
                // A new LinearLayoutManager is built on every bind, replacing the one set in init.
                // Horizontal alignment gives a horizontal list, and any other alignment value
                // gives a vertical one.
                recycler.layoutManager = if (data.alignment == ChipsGroupUiBlock.Alignment.Horizontal) {
                    LinearLayoutManager(recycler.context, RecyclerView.HORIZONTAL, false)
                } else {
                    LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
                }
                // Only the side padding comes from the data, and top and bottom padding are set to
                // zero.
                recycler.setPadding(data.horizontalPadding, 0, data.horizontalPadding, 0)
            }
        }
    }
}
