/*
 * Plain data for the rent rating sheet: a header, ratings per star value, each listing option
 * categories, and an optional comment field and button.
 */
package ru.belnolor.feedback.presentation.rent_rate.data

import ru.belnolor.common.domain.entity.HeaderUiBlock

data class FeebackRateRentData(
    val headerBlock: HeaderUiBlock,
    val ratings: List<Rating>,
    val comment: Comment?,
    val button: Button?,
) {

    data class Button(
        val title: String,
    )

    /**
     * Pairs a star value with the categories shown when that value is selected.
     */
    data class Rating(
        val value: Int,
        val categories: List<Category>,
    )

    data class Category(
        val id: String,
        val title: String,
        val options: List<Option>,
    )

    data class Option(
        val id: String,
        val title: String,
    )

    data class Comment(
        val placeholder: String,
        val maxLength: Int,
    )
}
