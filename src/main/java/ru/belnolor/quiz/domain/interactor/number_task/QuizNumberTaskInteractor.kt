package ru.belnolor.quiz.domain.interactor.number_task

import ru.belnolor.quiz.domain.data.number_task.CheckedNumberQuizResult

interface QuizNumberTaskInteractor {
    /**
     * Adds newNumber to the numbers entered so far; keys and targetNumbers describe the keypad and
     * the answer row (one empty slot per number to find).
     */
    suspend fun addNumber(enteredNumbers: List<String>, newNumber: String): CheckedNumberQuizResult

    val numberLength: Int
    val keys: List<String>
    val targetNumbers: List<String>
}
