/*
 * Three states a permission can be in: allowed, denied, or denied forever.
 */
package ru.belnolor.util.android.data.permission

sealed class PermissionStatus {
    object DeniedForever : PermissionStatus()
    object Denied : PermissionStatus()
    object Allowed : PermissionStatus()
}
