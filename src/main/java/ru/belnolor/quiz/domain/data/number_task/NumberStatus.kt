/*
 * Display state of an entered number: not yet judged, right or wrong.
 */
package ru.belnolor.quiz.domain.data.number_task

enum class NumberStatus {
    DEFAULT,
    CORRECT,
    INCORRECT;
}
