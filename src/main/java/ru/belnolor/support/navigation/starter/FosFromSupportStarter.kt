/*
 * Declares how the support feature starts the Fos flow from a context.
 */
package ru.belnolor.support.navigation.starter

import android.content.Context

interface FosFromSupportStarter {

  fun start(context: Context)
}
