package ru.belnolor.quiz.ui.form_task.adapter

import ru.belnolor.quiz.ui.form_task.view.FormViewHolder
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

/**
 * Адаптер элементов формы.
 *
 * @param onItemClick Обработчик нажатия на элемент.
 */
class FormAdapter(
    onItemClick: (Boolean, Int) -> Unit
) : RecyclerAdapterDelegated(
    FormViewHolder(onItemClick)
)
