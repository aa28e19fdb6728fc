package ru.belnolor.quiz.domain.interactor.number_task

interface QuizNumberTaskInteractor {
    /**
     * Adds newNumber to the numbers entered so far; keys and targetNumbers describe the keypad and
     * the expected digits.
     */
    suspend fun addNumber(enteredNumbers: List<Int>, newNumber: String)

    val numberLength: Int
    val keys: List<Int>
    val targetNumbers: List<Int>
}
