/*
 * Contract for launching the main screen from a given context with the supplied parameters.
 */
package ru.belnolor.account_merge.navigation.starter

import android.content.Context
import ru.belnolor.main.navigation.MainStartParams

interface MainFromMergeAccountStarter {
    fun start(context: Context, params: MainStartParams)
}
