/*
 * Finds the edit view of the TextInputHolder with a given inputId among the RecyclerView's
 * currently attached rows.
 */
package ru.belnolor.design_system.components.text_input_holder.helper

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.design_system.components.text_input_holder.TextInputHolder

/**
 * Only direct children of each row's item view are searched, and only if that view is a ViewGroup.
 * If several rows match, the last one wins. Rows that are detached or not yet bound are never
 * seen, so this returns null for them.
 */
fun RecyclerView.findEditTextById(id: String): AppCompatEditText? {
    return children.map { view -> getChildViewHolder(view) }
        .mapNotNull { holder ->
            holder.itemView.let { it as? ViewGroup }
                ?.children
                ?.firstOrNull { it is TextInputHolder && it.inputId == id }
                ?.let { it as? TextInputHolder }
        }
        .lastOrNull()
        ?.vInput
        ?.invoke()
}
