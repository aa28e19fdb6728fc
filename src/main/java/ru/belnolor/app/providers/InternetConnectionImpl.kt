/*
 * Answers whether the device has an active network by asking ConnectivityManager for the
 * capabilities of the active network. At construction it registers a non-exported receiver for
 * connectivity change broadcasts, which refreshes connectionState with the current answer.
 * isConnected itself queries the system on every call rather than reading that state.
 */
package ru.belnolor.app.providers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.util.domain.InternetConnection

class InternetConnectionImpl(
    private val context: Context
) : InternetConnection {

    private val connectionState = MutableStateFlow(false)

    private val connectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        ContextCompat.registerReceiver(
            context,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    connectionState.update { isConnected() }
                }
            },
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun isConnected(): Boolean {
        // Connected means the system reports capabilities for the current active network; a null
        // result means false.
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null
    }
}
