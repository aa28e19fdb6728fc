/*
 * Timber tree that sends only ERROR-priority logs to Crashlytics, wrapping the message and any
 * throwable in a new Throwable.
 */
package ru.belnolor.app.utils

import android.util.Log
import ru.belnolor.util.domain.Crashlytics
import timber.log.Timber

internal class CrashlyticsTimberTree(
    private val crashlytics: Crashlytics
) : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) crashlytics.recordError(Throwable(message, t))
    }
}
