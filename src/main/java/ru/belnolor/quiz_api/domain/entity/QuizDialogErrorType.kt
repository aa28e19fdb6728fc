/*
 * Severity kinds of a quiz error dialog, stored in error descriptions.
 */
package ru.belnolor.quiz_api.domain.entity

enum class QuizDialogErrorType {
    REQUIRED,
    BLOCKED,
    WARNING
}
