/*
 * Estimates the current time from a server timestamp instead of the device clock. Time, timezone
 * and connectivity broadcasts make the receiver launch a fetch through the injected provider. A
 * returned timestamp is stored together with the elapsed-realtime reading taken right after it.
 * currentTime reads that pair under the same lock as the writer and advances the server value by
 * the elapsed realtime since then. Until a sync succeeds it falls back to the device clock, marked
 * untrusted, and syncs begin only after registerReceiver.
 */
package ru.belnolor.deli_time_watchdog.domain.interactor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.SystemClock
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.belnolor.deli_time_watchdog.data.dto.CurrentTimeDto
import ru.belnolor.deli_time_watchdog.domain.entity.DeliTrustedTime
import java.util.concurrent.atomic.AtomicLong

class DeliTimeWatchdog(
    private val context: Context,
    private val currentTimeProvider: suspend () -> CurrentTimeDto,
) {

    private var job: Job? = null

    @Volatile
    private var serverTime: AtomicLong? = null

    @Volatile
    private var localTimeAtSync: AtomicLong? = null

    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    private val timeWatchdogBroadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                requestTime()
            }
        }
    }

    private fun requestTime() {
        // Cancelling the previous fetch stops a superseded request instead of leaving it to write
        // its result later.
        job?.cancel()
        job = scope.launch {
            // Provider failures are swallowed, so the previous sync stays in place.
            runCatching {
                val response = currentTimeProvider()
                response.currentTimestamp?.let { newTime ->
                    synchronized(this@DeliTimeWatchdog) {
                        // Both values are replaced under one lock, so currentTime never pairs one
                        // sync's server time with another sync's local time.
                        serverTime = AtomicLong(newTime)
                        localTimeAtSync = AtomicLong(SystemClock.elapsedRealtime())
                    }
                }
            }
        }
    }

    fun currentTime(): DeliTrustedTime {
        val deviceTime = System.currentTimeMillis()
        val (serverTime, localTimeAtSync) = synchronized(this) {
            this.serverTime?.get() to this.localTimeAtSync?.get()
        }
        // Shift the last server time by the local time elapsed since the sync
        return if (serverTime != null && localTimeAtSync != null) {
            // Example: synced server 1000 at local 500, local now 800, result 800 - 500 + 1000 =
            // 1300.
            DeliTrustedTime(SystemClock.elapsedRealtime() - localTimeAtSync + serverTime, true)
        } else {
            // With no successful sync yet, the device wall clock is returned and flagged
            // untrusted.
            DeliTrustedTime(deviceTime, false)
        }
    }

    fun registerReceiver() {
        IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }.also {
            ContextCompat.registerReceiver(
                context,
                timeWatchdogBroadcastReceiver,
                it,
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }
    }
}
