/*
 * Quiz-specific router type that accepts QuizPath destinations.
 */
package ru.belnolor.quiz.navigation

import ru.belnolor.core.navigation.Router

interface QuizRouter : Router<QuizPath>
