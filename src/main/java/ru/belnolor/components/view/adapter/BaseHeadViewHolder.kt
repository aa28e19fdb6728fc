/*
 * Declares an abstract view holder that hands parent and layoutId to BaseViewHolder and leaves
 * maxOffset, collapseProgress and applyOffset for each subclass to implement.
 */
package ru.belnolor.components.view.adapter

import android.view.ViewGroup
import ru.belnolor.util.android.utils.recycler.BaseViewHolder

abstract class BaseHeadViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder(parent, layoutId) {

    abstract fun maxOffset(): Int

    abstract fun collapseProgress(): Float

    abstract fun applyOffset(offset: Int)
}
