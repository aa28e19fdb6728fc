/*
 * Replays list diff events onto a LinearLayout's children, turning inserts, removals, moves and
 * changes into addView, removeViews and rebinds. Each event fetches the container again through
 * containerProvider. A child's index always equals its list position. Inserted and changed
 * positions read from items, so items must already hold the new list.
 */
package ru.belnolor.core.adapter.layout

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListUpdateCallback
import ru.belnolor.util.android.utils.recycler.UiData

/***
 * Универсальный, декларативный адаптер для LinearLayout
 *
 * Позволяет перейти на DiffUtil работу с LinearLayout
 *
 * @property viewFactory фабрика вьюх
 * @property binder биндинг вьюх
 */
class LinearLayoutAdapter<V : View, D : UiData> {

    private lateinit var containerProvider: () -> LinearLayout
    private lateinit var viewFactory: (D) -> V
    private lateinit var binder: (V, D) -> Unit
    private lateinit var items: List<D>

    private val updateCallback by lazy {
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                repeat(count) { offset ->
                    val adapterPosition = position + offset
                    // Views are built in ascending order. For example, inserting 2 items at
                    // position 3 builds views for items[3] and items[4] and adds them at indexes 3
                    // and 4.
                    val data = items[adapterPosition]
                    val view = viewFactory(data)
                    containerProvider.invoke().addView(view, adapterPosition)
                }
            }

            override fun onRemoved(position: Int, count: Int) {
                containerProvider.invoke().removeViews(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                val container = containerProvider.invoke()
                val fromView: View = container.getChildAt(fromPosition)
                // After the removal, later children shift down by one, and toPosition is then
                // applied to the shortened child list.
                container.removeViewAt(fromPosition)
                container.addView(fromView, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                repeat(count) { offset ->
                    val adapterPosition = position + offset
                    val data = items[adapterPosition]
                    // The cast is unchecked, so it relies on this child having been made by
                    // viewFactory.
                    val view = containerProvider.invoke().getChildAt(adapterPosition) as V
                    binder(view, data)
                }
            }
        }
    }
}
