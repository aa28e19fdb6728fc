/*
 * Contract that launches the problems flow given only an Android Context.
 */
package ru.belnolor.car.navigation.rent.starter

import android.content.Context

interface ProblemsFromCarRentStarter {

    fun startProblems(context: Context)
}
