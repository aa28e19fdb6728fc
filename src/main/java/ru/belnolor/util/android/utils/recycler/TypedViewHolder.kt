package ru.belnolor.util.android.utils.recycler

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.util.android.extensions.inflate

/**
 * A holder bound to one kind of UiData. The adapter calls [bind]; a holder overrides either [bind]
 * or [bindData].
 */
abstract class TypedViewHolder<out T : UiData>(view: View) : RecyclerView.ViewHolder(view) {

    /** Inflates [layoutId] into a view sized by [parent], without attaching it. */
    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : this(parent.inflate(layoutId, false))

    open fun bind(data: @UnsafeVariance T) {
        bindData(data)
    }

    open fun bindData(data: @UnsafeVariance T) = Unit
}
