/*
 * Serializable quiz identity with its type and a numeric time limit.
 */
package ru.belnolor.quiz_api.domain.entity

import java.io.Serializable

data class QuizDescription(
    val id: Long,
    val type: QuizType,
    val timeLimit: Long
) : Serializable
