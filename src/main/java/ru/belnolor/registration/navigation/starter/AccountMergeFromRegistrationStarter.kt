/*
 * Launches the account-merge screen from a given Context during registration.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context

interface AccountMergeFromRegistrationStarter {
    fun startAccountMerge(context: Context)
}
