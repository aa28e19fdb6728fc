/*
 * Immutable package description: name and updateStatus are required, compatible defaults to true
 * and the other flags default to false.
 */
package ru.alneria.sdk.update

public data class PackageInfo(
    val name: String,
    val installed: Boolean = false,
    val incomplete: Boolean = false,
    val preinstalled: Boolean = false,
    val compatible: Boolean = true,
    val hasUpdate: Boolean = false,
    val updateStatus: ru.alneria.sdk.update.PackageUpdateStatus,
) {
    public companion object {
    }
}
