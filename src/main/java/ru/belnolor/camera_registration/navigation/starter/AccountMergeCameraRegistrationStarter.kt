/*
 * Contract with one method that takes a Context and returns nothing.
 */
package ru.belnolor.camera_registration.navigation.starter

import android.content.Context

interface AccountMergeCameraRegistrationStarter {

    fun startAccountMerge(context: Context)
}
