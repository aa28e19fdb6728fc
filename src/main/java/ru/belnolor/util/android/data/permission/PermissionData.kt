/*
 * Pairs a permission name with its status and runs a block only when the status is Allowed.
 */
package ru.belnolor.util.android.data.permission

data class PermissionData(val permission: String, val status: PermissionStatus) {

    fun runIfAllowed(block: () -> Unit) {
        if (status is PermissionStatus.Allowed) block.invoke()
    }
}
