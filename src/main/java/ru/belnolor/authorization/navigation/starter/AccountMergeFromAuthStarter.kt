/*
 * Declares how authorization opens account merging from a Context.
 */
package ru.belnolor.authorization.navigation.starter

import android.content.Context

interface AccountMergeFromAuthStarter {

    fun startAccountMerge(context: Context)
}
