/*
 * Answers permission questions using OS-version rules. A permission that does not apply on the
 * running version counts as granted and never needs a rationale.
 */
package ru.belnolor.util.android.domain

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionsChecker(
  private val context: Context,
  private val activityManager: ActivityManager
) {

  /**
   * True when no given permission is both applicable and denied; an empty argument list gives
   * true.
   */
  fun arePermissionsGranted(vararg permissions: String): Boolean = permissions.none {
    isPermissionApplicable(it) && ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
  }

  /**
   * Only POST_NOTIFICATIONS depends on the version here; every other permission is reported as
   * supported.
   */
  fun isPermissionSupported(permission: String): Boolean = when (permission) {
    Manifest.permission.POST_NOTIFICATIONS -> OsVersion.SDK33
    else -> true
  }

  fun shouldShowRationale(permission: String): Boolean {
    if (!isPermissionApplicable(permission)) return false
    // A rationale check needs an activity, so without a started one the answer is false.
    val activity: Activity = activityManager.topStartedActivity ?: return false
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
  }

  fun isPermissionApplicable(permission: String): Boolean = when (permission) {
    // Storage permissions apply only when OsVersion.SDK29 is false, and background location only
    // when it is true; unlisted permissions always apply.
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE -> !OsVersion.SDK29

    Manifest.permission.BLUETOOTH_ADVERTISE,
    Manifest.permission.BLUETOOTH_CONNECT -> OsVersion.SDK31

    Manifest.permission.ACCESS_BACKGROUND_LOCATION -> OsVersion.SDK29

    else -> true
  }
}
