package ru.belnolor.deli_rater.platform

import android.app.Activity

import androidx.annotation.UiThread

/**
 * Store-specific review flow; an implementation reports through exactly one of the callbacks, or
 * none if it never finishes.
 */
interface PlatformRater {

    /**
     * Start rate flow using store app which download application
     * Must be call from main thread only
     *
     * @param parent - any activity context
     * @param onComplete - a callback that is called when the rate flow is completed successfully
     * @param onFailure - a callback that is called when the rate flow is completed with exception
     */
    @UiThread
    fun startRate(parent: Activity, onComplete: () -> Unit, onFailure: (Exception?) -> Unit)
}
