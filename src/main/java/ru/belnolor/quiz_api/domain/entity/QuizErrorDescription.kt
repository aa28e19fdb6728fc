/*
 * Serializable error for display: required title and message, dialog type, optional time left.
 */
package ru.belnolor.quiz_api.domain.entity

import java.io.Serializable

data class QuizErrorDescription(
    val title: String,
    val message: String,
    val type: QuizDialogErrorType,
    val timeLeft: String? = null
) : Serializable
