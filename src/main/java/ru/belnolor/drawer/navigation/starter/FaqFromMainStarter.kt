/*
 * Contract whose openFaq call needs only a Context to act from.
 */
package ru.belnolor.drawer.navigation.starter

import android.content.Context

interface FaqFromMainStarter {
    fun openFaq(context: Context)
}
