package ru.belnolor.util.android.plugins

import ru.belnolor.util.android.data.permission.PermissionData

/**
 * Receives one PermissionData per permission in a finished request.
 */
fun interface PermissionResultData {
    fun onPermissionsResult(permissionData: List<PermissionData>)
}
