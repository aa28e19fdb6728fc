/*
 * Kinds of quiz that a QuizDescription can refer to.
 */
package ru.belnolor.quiz_api.domain.entity

enum class QuizType {
    NUMBERS,
    COLORED
}
