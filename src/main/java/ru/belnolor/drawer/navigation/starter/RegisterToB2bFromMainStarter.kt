/*
 * Contract whose openRegisterToB2b call needs only a Context to act from.
 */
package ru.belnolor.drawer.navigation.starter

import android.content.Context

interface RegisterToB2bFromMainStarter {
    fun openRegisterToB2b(context: Context)
}
