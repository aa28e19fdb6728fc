package ru.belnolor.util.android.extensions

import androidx.recyclerview.widget.RecyclerView

/**
 * The decorations are added in argument order, which is also the order they are drawn in.
 */
fun RecyclerView.addItemDecorations(vararg decorators: RecyclerView.ItemDecoration) {
    decorators.forEach {
        addItemDecoration(it)
    }
}
