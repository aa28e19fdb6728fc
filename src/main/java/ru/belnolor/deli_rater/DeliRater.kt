package ru.belnolor.deli_rater

import android.app.Activity

import androidx.annotation.UiThread

import ru.belnolor.deli_rater.platform.PlatformRater

/**
 * Picks a store-specific rater for each request and hands it the rate flow; subclasses decide
 * which store is available.
 */
abstract class DeliRater {

    abstract fun createPlatformRater(): PlatformRater

    /**
     * Start rate flow using store app which download application
     * Must be call from main thread only
     *
     * @param parent - any activity context
     * @param onComplete - a callback that is called when the rate flow is completed successfully
     * @param onFailure - a callback that is called when the rate flow is completed with exception
     */
    @UiThread
    fun requestRate(parent: Activity, onComplete: () -> Unit, onFailure: (Exception?) -> Unit) {
        // A finishing activity cannot host the store flow, so the request is dropped and neither
        // callback runs.
        if (parent.isFinishing) return
        createPlatformRater().startRate(parent, onComplete, onFailure)
    }
}
