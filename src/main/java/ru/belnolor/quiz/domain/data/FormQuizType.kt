/*
 * Two form quiz variants; a first attempt draws one at random.
 */
package ru.belnolor.quiz.domain.data

enum class FormQuizType {
    TOP_FILLED,
    BOTTOM_FILLED,
}
