/*
 * The contract the splash router uses to open the deny screen from a Context.
 */
package ru.belnolor.splash.navigation.starter

import android.content.Context

interface DenyFromSplashStarter {

    fun startDeny(context: Context)
}
