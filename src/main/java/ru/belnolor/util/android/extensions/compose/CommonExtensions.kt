/*
 * Walks a Context's chain of wrapped base contexts until it reaches an Activity, and returns null
 * when the chain ends without one.
 */
package ru.belnolor.util.android.extensions.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity? {
    var currentContext = this

    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext
        }

        currentContext = currentContext.baseContext
    }

    return null
}
