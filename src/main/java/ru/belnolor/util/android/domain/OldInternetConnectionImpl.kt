/*
 * Reports connection state through the older NetworkInfo API and pushes each newly checked state
 * into an RxJava subject when a broadcast arrives.
 */
package ru.belnolor.util.android.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import io.reactivex.subjects.PublishSubject
import ru.belnolor.util.domain.OldInternetConnection

@Deprecated("")
class OldInternetConnectionImpl(private val context: Context) : OldInternetConnection {

  /**
   * A PublishSubject keeps no value, so subscribers get only states emitted after they subscribe.
   */
  private val subject: PublishSubject<Boolean> = PublishSubject.create()

  private val connectivityManager: ConnectivityManager
    get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  fun hasActiveConnection(): Boolean {
    val networkInfo = connectivityManager.activeNetworkInfo
    // activeNetworkInfo is null when no network is active, which counts as disconnected.
    return networkInfo != null && networkInfo.isConnected
  }

  // Emits the current connection state on each received broadcast
  private val receiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      subject.onNext(hasActiveConnection())
    }
  }
}
