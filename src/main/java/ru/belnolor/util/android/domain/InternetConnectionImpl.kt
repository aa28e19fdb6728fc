/*
 * Tracks whether any network is active, holding the answer in a state flow that the broadcast
 * receiver refreshes.
 */
package ru.belnolor.util.android.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.util.domain.InternetConnection

class InternetConnectionImpl(private val context: Context) : InternetConnection {

  /**
   * Seeded during construction by calling isConnected. This works because connectivityManager is a
   * getter over context, not a field that is set later.
   */
  private val connectionState: MutableStateFlow<Boolean> = MutableStateFlow(isConnected())

  private val connectivityManager: ConnectivityManager
    get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  override fun isConnected(): Boolean {
    val network = connectivityManager.activeNetwork
    val capabilities = connectivityManager.getNetworkCapabilities(network)
    // Any active network with capabilities counts as connected; no particular capability, such as
    // internet access, is checked.
    return capabilities != null
  }

  // Refreshes the connection state on each received broadcast
  private val receiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      connectionState.update { isConnected() }
    }
  }
}
