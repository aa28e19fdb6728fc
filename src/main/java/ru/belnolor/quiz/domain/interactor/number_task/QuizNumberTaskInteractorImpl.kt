package ru.belnolor.quiz.domain.interactor.number_task

import ru.belnolor.quiz.domain.data.number_task.CheckedNumberQuizResult
import ru.belnolor.quiz.domain.exceptions.IncorrectNumberEnteredException

/**
 * The number task: the keypad holds the numbers 1..numberLength² in a new order after each right
 * answer, and they are to be found in ascending order. The answer row fills from the left.
 */
class QuizNumberTaskInteractorImpl : QuizNumberTaskInteractor {

    override val numberLength = 3

    private val numbers = (1..numberLength * numberLength).map { it.toString() }

    override val keys: List<String>
        get() = numbers.shuffled()

    override val targetNumbers: List<String>
        get() = numbers.map { "" }

    /**
     * A number other than the next one in order throws IncorrectNumberEnteredException and leaves
     * the row as it was.
     */
    override suspend fun addNumber(enteredNumbers: List<String>, newNumber: String): CheckedNumberQuizResult {
        val position = enteredNumbers.indexOfFirst { it.isEmpty() }
        if (position < 0 || numbers[position] != newNumber) throw IncorrectNumberEnteredException
        val result = enteredNumbers.toMutableList().apply { set(position, newNumber) }
        return CheckedNumberQuizResult(result, result.none { it.isEmpty() })
    }
}
