package ru.belnolor.util.android.utils.recycler

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import ru.belnolor.util.android.extensions.inflate

/**
 * A holder for any UiData; the delegate that creates it casts the item in [bind].
 */
abstract class BaseViewHolder(view: View) : TypedViewHolder<UiData>(view) {

    constructor(parent: ViewGroup, @LayoutRes layoutId: Int) : this(parent.inflate(layoutId, false))
}
