/*
 * Declares an Activity extension that does no work and returns Unit.
 */
package ru.belnolor.core.extensions

import android.app.Activity

fun Activity.setupActivity() = Unit
