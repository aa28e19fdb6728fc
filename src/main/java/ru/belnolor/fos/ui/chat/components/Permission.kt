/*
 * Runs onGranted when the storage permission is already granted. On any Denied status it only
 * launches the system request, and onGranted is not called on that path.
 */
package ru.belnolor.fos.ui.chat.components

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus

@OptIn(ExperimentalPermissionsApi::class)
internal suspend fun handleStoragePermission(
    permissionState: PermissionState,
    onGranted: () -> Unit
) {
    when (permissionState.status) {
        PermissionStatus.Granted -> {
            onGranted()
        }
        is PermissionStatus.Denied -> {
            permissionState.launchPermissionRequest()
        }
    }
}
