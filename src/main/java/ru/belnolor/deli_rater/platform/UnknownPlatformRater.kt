/*
 * Fallback rater for an unsupported store service: it starts nothing and at once passes an
 * IllegalStateException to onFailure.
 */
package ru.belnolor.deli_rater.platform

import android.app.Activity

class UnknownPlatformRater : PlatformRater {
    override fun startRate(parent: Activity, onComplete: () -> Unit, onFailure: (Exception?) -> Unit) {
        val exception = IllegalStateException("Unknown platform for start rate")
        onFailure(exception)
    }
}
