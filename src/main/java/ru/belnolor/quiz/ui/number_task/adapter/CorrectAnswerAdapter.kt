/*
 * Binds correct-answer rows by handing RecyclerAdapterDelegated a single CorrectAnswerViewHolder
 * delegate.
 */
package ru.belnolor.quiz.ui.number_task.adapter

import ru.belnolor.quiz.ui.number_task.view.CorrectAnswerViewHolder
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class CorrectAnswerAdapter : RecyclerAdapterDelegated(CorrectAnswerViewHolder())
