/*
 * Contract for building form-quiz task lists: a row width and a suspend builder for each quiz
 * type.
 */
package ru.belnolor.quiz.domain.interactor.form_task

import ru.belnolor.quiz.domain.data.FormQuizType
import ru.belnolor.quiz.domain.data.form_task.FormEntity

interface QuizFormTaskInteractor {
    val count: Int

    suspend fun createTasks(formQuizType: FormQuizType): List<FormEntity>
}
