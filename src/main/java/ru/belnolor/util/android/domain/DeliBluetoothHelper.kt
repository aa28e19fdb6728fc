/*
 * Gathers the Bluetooth checks the app needs: the system BluetoothManager, the three required
 * permissions, and the device's LE advertising and enabled state. Permission questions are
 * delegated to the injected PermissionsChecker, while hardware questions go to the Bluetooth
 * adapter.
 */
package ru.belnolor.util.android.domain

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_ADVERTISE
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import ru.belnolor.util.extensions.orFalse

class DeliBluetoothHelper(
        private val context: Context,
        private val permissionsChecker: PermissionsChecker
) {

    private fun fetchBluetoothManager(): BluetoothManager {
        return context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * The system service is fetched once, on first use.
     */
    val bluetoothManager: BluetoothManager by lazy {
        fetchBluetoothManager()
    }

    /**
     * Keeps those required permissions for which the checker reports isPermissionApplicable as
     * true.
     */
    val missingPermissions: Array<String>
        get() = requiredPermissions
            .filter(permissionsChecker::isPermissionApplicable)
            .toTypedArray()

    fun hasAllPermissions(): Boolean = permissionsChecker
            .arePermissionsGranted(*requiredPermissions)

    fun hasAdvertisePermission(): Boolean = permissionsChecker
            .arePermissionsGranted(BLUETOOTH_ADVERTISE)

    fun hasConnectPermission(): Boolean = permissionsChecker
            .arePermissionsGranted(BLUETOOTH_CONNECT)

    /**
     * Returns true only when the device has the LE feature, the adapter exposes an LE advertiser,
     * and multiple advertisement is supported.
     */
    fun isLeAdvertisingSupported(): Boolean {
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) return false
        return bluetoothManager
                .adapter
                ?.bluetoothLeAdvertiser != null
                && bluetoothManager.adapter?.isMultipleAdvertisementSupported.orFalse()
    }

    /**
     * A missing adapter is reported as disabled.
     */
    fun isBluetoothEnabled(): Boolean = bluetoothManager.adapter?.isEnabled ?: false

    companion object {
        private val requiredPermissions = arrayOf(
                BLUETOOTH_ADVERTISE,
                BLUETOOTH_CONNECT,
                ACCESS_FINE_LOCATION,
        )
    }
}
