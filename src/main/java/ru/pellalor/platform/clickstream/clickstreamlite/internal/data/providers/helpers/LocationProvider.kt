/*
 * Gives the device's last known location for a context, or null.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

import android.content.Context
import android.location.Location

internal interface LocationProvider {
    fun lastLocation(context: Context): Location?
}
