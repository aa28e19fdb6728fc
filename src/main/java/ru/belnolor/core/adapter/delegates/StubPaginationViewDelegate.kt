/*
 * Provides a list delegate that claims StubPaginationUiData items and shows each one as a bare,
 * empty View whose only job is to run retryAction when it is bound.
 */
package ru.belnolor.core.adapter.delegates

import android.view.View
import android.view.ViewGroup
import ru.belnolor.core.adapter.data.StubPaginationUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class StubPaginationViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is StubPaginationUiData
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    /**
     * Action fired on bind; does nothing unless assigned.
     */
    private var retryAction: () -> Unit = {}

    /**
     * Пустая заглушка, которая вызывает действие при каждой привязке
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(View(parent.context)) {
        override fun bind(data: UiData) {
            // This runs on every bind, so rebinding the same holder runs the action again.
            retryAction()
        }

    }
}
