/*
 * Turns the entered answer strings into answer slot items, one per string and in the same order,
 * giving each slot a filled, active or empty background from its own text and its neighbours'
 * text.
 */
package ru.belnolor.quiz.presentation.number_task.mapper

import ru.belnolor.quiz.R
import ru.belnolor.quiz.presentation.number_task.data.NumberCorrectAnswerUiData
import ru.belnolor.util.extensions.orFalse

class NumberCorrectAnswerToUiDataMapper {

    fun toCorrectAnswerUiDataList(stringList: List<String>): List<NumberCorrectAnswerUiData> {
        val resultList = mutableListOf<NumberCorrectAnswerUiData>()
        stringList.forEachIndexed { index, text ->
            val backgroundResId = when {
                text.isNotEmpty() -> R.drawable.bg_number_answer_filled
                // An empty slot is marked active when it is the first one, or follows a filled slot and precedes an empty one
                text.isEmpty() && (index == 0 || isPreviousNotEmpty(stringList, index) && isNextEmpty(stringList, index)) ->
                    R.drawable.bg_number_answer_active

                else -> R.drawable.bg_number_answer_empty
            }
            resultList.add(NumberCorrectAnswerUiData(text, backgroundResId))
        }
        return resultList
    }

    /**
     * getOrNull returns null for an index outside the list, so the first and last slots need no
     * bounds check here.
     */
    private fun isPreviousNotEmpty(stringList: List<String>, index: Int): Boolean =
        stringList.getOrNull(index - 1)?.isNotEmpty().orFalse()

    private fun isNextEmpty(stringList: List<String>, index: Int): Boolean =
        stringList.getOrNull(index + 1)?.isEmpty().orFalse()
}
