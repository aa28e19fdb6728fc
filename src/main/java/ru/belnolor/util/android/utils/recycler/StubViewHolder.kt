/*
 * Fallback holder with a blank View and no binding, used for items that no delegate claims.
 */
package ru.belnolor.util.android.utils.recycler

import android.view.View
import android.view.ViewGroup

class StubViewHolder(parent: ViewGroup) : TypedViewHolder<UiData>(View(parent.context)) {

    override fun bind(data: UiData) {

    }
}
