/*
 * Contract for one item kind: it claims matching UiData and creates its view holder.
 */
package ru.belnolor.util.android.utils.recycler

import android.view.ViewGroup

interface AdapterDelegate {

    fun isForItem(uiData: UiData): Boolean

    fun createViewHolder(parent: ViewGroup): TypedViewHolder<UiData>
}
