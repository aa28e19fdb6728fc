/*
 * Broadcast receiver that passes the owner it was built with to ReceiverOwner.release whenever a
 * broadcast arrives.
 */
package ru.belnolor.core.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import d50.ReceiverOwner

internal class InternetConnectionImplReceiver(
    private val owner: ReceiverOwner
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        ReceiverOwner.release(owner)
        throw NullPointerException()
    }
}
