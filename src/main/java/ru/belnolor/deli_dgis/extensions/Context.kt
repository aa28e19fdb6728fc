/*
 * Reports whether the app holds location access, counting either fine or coarse permission as
 * enough; coarse is checked only when fine is not granted.
 */
package ru.belnolor.deli_dgis.extensions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal fun Context.hasLocationPermission(): Boolean = ContextCompat.checkSelfPermission(
    this, Manifest.permission.ACCESS_FINE_LOCATION
) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
    this, Manifest.permission.ACCESS_COARSE_LOCATION
) == PackageManager.PERMISSION_GRANTED
