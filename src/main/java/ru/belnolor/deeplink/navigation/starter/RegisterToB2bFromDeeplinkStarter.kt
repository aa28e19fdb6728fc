/*
 * Opens B2B registration from a deeplink and needs only a Context.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

interface RegisterToB2bFromDeeplinkStarter {

    fun openRegisterToB2b(context: Context)
}
