/*
 * Declares how to open the FAQ screen from a given Context.
 */
package ru.belnolor.support.navigation.starter

import android.content.Context

interface FaqFromSupportStarter {

    fun openFaq(context: Context)
}
