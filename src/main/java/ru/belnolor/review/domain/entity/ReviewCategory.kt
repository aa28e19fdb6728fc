/*
 * Groups review problems under one category and picks the damages that belong to it.
 */
package ru.belnolor.review.domain.entity

import java.io.Serializable

data class ReviewCategory(
    val id: String,
    val title: String,
    val problems: List<ReviewProblem>
) : Serializable {

    /**
     * Ошибки автомобиля для текущей категории
     */
    fun filterDamages(damages: List<ReviewNewDamage>) = damages.filter { damage ->
        val problemIds = problems.mapTo(mutableListOf(), ReviewProblem::id) + id
        // A damage matches a problem id or the category's own id; the id list is rebuilt for each
        // damage.
        damage.problemId in problemIds
    }
}
