/*
 * Wraps each number string in a NumberUiData, keeping order and size, either all with DEFAULT
 * status or with one position given a chosen status. Both methods build a new list on each call
 * rather than changing the input list.
 */
package ru.belnolor.quiz.presentation.number_task.mapper

import ru.belnolor.quiz.domain.data.number_task.NumberStatus
import ru.belnolor.quiz.presentation.number_task.data.NumberUiData

class NumberToUiDataMapper {

    fun toUiDataList(stringList: List<String>): List<NumberUiData> {
        val resultList = mutableListOf<NumberUiData>()
        stringList.forEach { text -> resultList.add(NumberUiData(text, NumberStatus.DEFAULT)) }

        return resultList
    }

    fun mapWithStatusAt(
        stringList: List<String>,
        index: Int,
        status: NumberStatus
    ): List<NumberUiData> {
        val resultList = mutableListOf<NumberUiData>()
        stringList.forEachIndexed { itemIndex, item ->
            val itemStatus =
                if (index == itemIndex) {
                    status
                } else {
                    NumberStatus.DEFAULT
                }
            resultList.add(NumberUiData(item, itemStatus))
        }

        return resultList
    }
}
