package ru.belnolor.quiz.navigation

import ru.belnolor.quiz.navigation.param.QuizDescriptionStartParams
import ru.belnolor.quiz.navigation.param.QuizFormTaskStartParams
import ru.belnolor.quiz.navigation.param.QuizNumberTaskStartParams

/**
 * The quiz screens QuizRouterImpl shows in its container; Finish closes the quiz.
 */
sealed class QuizPath {

    object Finish : QuizPath()

    data class QuizDescription(val params: QuizDescriptionStartParams) : QuizPath()

    data class QuizNumberTask(val params: QuizNumberTaskStartParams) : QuizPath()

    data class QuizFormTask(val params: QuizFormTaskStartParams) : QuizPath()
}
