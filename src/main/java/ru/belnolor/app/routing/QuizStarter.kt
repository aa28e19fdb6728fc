/*
 * Lets one binding serve the confirmation flow's quiz launch entry point.
 */
package ru.belnolor.app.routing

import ru.belnolor.confirmation.navigation.starter.QuizFromConfirmationStarter

interface QuizStarter : QuizFromConfirmationStarter
