/*
 * Wraps one NumberViewHolder delegate and passes through the click callback, which gets a row's
 * position and number.
 */
package ru.belnolor.quiz.ui.number_task.adapter

import ru.belnolor.quiz.ui.number_task.view.NumberViewHolder
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class NumberAdapter(onItemClick: (Int, String) -> Unit) :
    RecyclerAdapterDelegated(NumberViewHolder(onItemClick))
