/*
 * Opens the bonus screen from a Context during registration.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context

interface BonusFromRegistrationStarter {
    fun openBonusScreen(context: Context)
}
