/*
 * The contract the splash router uses to open account merging from a Context.
 */
package ru.belnolor.splash.navigation.starter

import android.content.Context

interface AccountMergeFromSplashStarter {

    fun startAccountMerge(context: Context)
}
