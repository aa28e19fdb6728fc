/*
 * Reports whether location is on, counting it on when either the GPS or the network provider is
 * enabled. On construction it registers a receiver for provider-change broadcasts that pushes a
 * freshly computed value into a state subject. observeGeolocationEnabled instead returns a Single
 * that reads the providers when it is subscribed.
 */
package ru.belnolor.core.legacy.data.interactor

import a60.IsGeolocationEnabledInteractor
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import hm.Single
import hn.StateSubject

class IsGeolocationEnabledInteractorImpl(
    private val context: Context
) : IsGeolocationEnabledInteractor {

    private val stateSubject = StateSubject.create<Boolean>()

    init {
        context.registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Broadcasts without an action are ignored, so only intents that carry an
                    // action cause a recomputation.
                    if (intent?.action == null) return
                    stateSubject.onNext(isGeolocationEnabled())
                }
            },
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )
    }

    override fun observeGeolocationEnabled(): Single<Boolean> {
        // fromCallable defers the check until subscription, so each subscriber gets the provider
        // state at that moment rather than at call time.
        return Single.fromCallable { isLocationProviderEnabled() }
    }

    /**
     * Включена ли геолокация на устройстве
     */
    fun isGeolocationEnabled(): Boolean = isLocationProviderEnabled()

    private fun isLocationProviderEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // A provider query that throws counts as disabled instead of propagating; for example, GPS
        // throwing while network is on still yields true.
        val isGpsProviderEnabled = try {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
            false
        }

        val isNetworkProviderEnabled = try {
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            false
        }

        return isGpsProviderEnabled || isNetworkProviderEnabled
    }
}
