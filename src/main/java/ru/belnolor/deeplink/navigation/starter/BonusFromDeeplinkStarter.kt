/*
 * Two entry points: a plain start and an explicit bonus screen.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

interface BonusFromDeeplinkStarter {

    fun start(context: Context)

    fun openBonusScreen(context: Context)
}
