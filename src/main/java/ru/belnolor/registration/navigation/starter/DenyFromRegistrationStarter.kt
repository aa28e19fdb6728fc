/*
 * Starts the denied-access screen. RestoreAccountNavigationHelper.showDeniedAccess calls it.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context

interface DenyFromRegistrationStarter {
    fun startDeny(context: Context)
}
