/*
 * Opens main from params or a nullable Uri; canHandle checks whether a given, possibly null,
 * activity qualifies.
 */
package ru.belnolor.deeplink.navigation.starter

import android.app.Activity
import android.content.Context
import android.net.Uri

import ru.belnolor.main.navigation.MainStartParams

interface MainFromDeeplinkStarter {

    fun start(context: Context, params: MainStartParams)

    fun openMainFromUri(context: Context, data: Uri?)

    fun canHandle(activity: Activity?): Boolean
}
