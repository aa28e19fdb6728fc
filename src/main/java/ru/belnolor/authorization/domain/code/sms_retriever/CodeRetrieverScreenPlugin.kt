/*
 * Forwards screen lifecycle events to the SMS code retriever: onCreate starts it and onDestroy
 * stops it, while the other callbacks only call super.
 */
package ru.belnolor.authorization.domain.code.sms_retriever

import androidx.lifecycle.LifecycleOwner
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Передаёт события жизненного цикла экрана в [SmsCodeRetrieverLifecycle].
 */
internal class CodeRetrieverScreenPlugin(
    private val smsCodeRetrieverLifecycle: () -> SmsCodeRetrieverLifecycle,
) : ScreenPlugin {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The retriever is fetched from the lambda at each event rather than stored.
        smsCodeRetrieverLifecycle().onCreate()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stopping in onDestroy pairs with the receiver registration done in onCreate.
        smsCodeRetrieverLifecycle().stop()
    }
}
