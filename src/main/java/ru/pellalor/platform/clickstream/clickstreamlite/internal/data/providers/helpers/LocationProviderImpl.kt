/*
 * Picks the newest cached location across the enabled providers without asking for a new fix.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

internal class LocationProviderImpl : LocationProvider {

    /**
     * The freshest known location of all providers; null without a location permission.
     */
    override fun lastLocation(context: Context): Location? {
        // Either fine or coarse permission is enough. With neither, the method returns null before
        // it touches LocationManager.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Providers without a cached fix are skipped, and the greatest time wins: a fix from
            // 1000 ms beats one from 900 ms. No fix at all gives null.
            manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        } catch (e: SecurityException) {
            // A SecurityException, for example after the permission is revoked, also gives null.
            null
        }
    }
}
