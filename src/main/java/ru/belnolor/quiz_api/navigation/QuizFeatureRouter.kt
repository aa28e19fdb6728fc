/*
 * Navigation contract that opens the quiz dialog with the given start parameters.
 */
package ru.belnolor.quiz_api.navigation

interface QuizFeatureRouter {

    fun openDialog(params: QuizDialogStartParams)
}
