/*
 * Contract for supplying a default RecyclerView.ItemDecoration for dialog lists.
 */
package ru.belnolor.components.decoration

import androidx.recyclerview.widget.RecyclerView

interface DialogDecoratorProvider {
    fun getDefault(): RecyclerView.ItemDecoration
}
