/*
 * Declares how authorization opens the deny flow from a Context.
 */
package ru.belnolor.authorization.navigation.starter

import android.content.Context

interface DenyFromAuthStarter {

    fun startDeny(context: Context)
}
