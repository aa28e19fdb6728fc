/*
 * Declares the contract a host activity offers: signalling that it is ready, and exposing its
 * Context.
 */
package ru.belnolor.belnolor_core.ui

import android.content.Context

interface AppHostActivity {
    fun notifyHostReady()

    fun getActivityContext(): Context
}
