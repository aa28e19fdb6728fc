/*
 * Closed set of three permission outcomes: allowed, denied, and denied for good.
 */
package ru.belnolor.util.domain.entity

sealed class PermissionResult {
    object Allowed : PermissionResult()
    object Denied : PermissionResult()
    object DeniedForever : PermissionResult()
}
