/*
 * Contract for launching authorization from a given context with the supplied start parameters.
 */
package ru.belnolor.account_merge.navigation.starter

import android.content.Context
import ru.belnolor.authorization_api.navigation.AuthStartParams

interface AuthFromMergeAccountStarter {
    fun start(context: Context, startParams: AuthStartParams)
}
