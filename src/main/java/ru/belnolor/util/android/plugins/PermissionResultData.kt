package ru.belnolor.util.android.plugins

import ru.belnolor.util.android.data.permission.PermissionData

/**
 * Receives one PermissionData per permission in a finished request.
 */
fun interface PermissionResultData {
    fun onPermissionsResult(permissionData: List<PermissionData>)
}

/**
 * For a request of one permission: [onResult] gets its PermissionData.
 */
class SinglePermissionResult(private val onResult: (PermissionData) -> Unit) : PermissionResultData {

    override fun onPermissionsResult(permissionData: List<PermissionData>) {
        permissionData.forEach(onResult)
    }
}

/**
 * For a request of several permissions: [onResult] gets them all at once.
 */
class MultiplePermissionResult(private val onResult: (List<PermissionData>) -> Unit) : PermissionResultData {

    override fun onPermissionsResult(permissionData: List<PermissionData>) {
        onResult(permissionData)
    }
}
