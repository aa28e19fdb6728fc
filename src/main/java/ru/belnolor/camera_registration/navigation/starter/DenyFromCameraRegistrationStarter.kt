/*
 * Contract with one method that takes a Context and returns nothing.
 */
package ru.belnolor.camera_registration.navigation.starter

import android.content.Context

interface DenyFromCameraRegistrationStarter {

    fun startDeny(context: Context)
}
