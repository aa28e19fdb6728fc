/*
 * Starts the problems screen from a deeplink and needs only a Context.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

interface ProblemsFromDeeplinkStarter {

    fun startProblems(context: Context)
}
