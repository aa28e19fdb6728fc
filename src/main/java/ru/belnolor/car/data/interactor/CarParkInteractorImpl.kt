/*
 * Stops a rent or parks a car through the backend repository, and can switch either action to a
 * BLE exchange with the car. With the BleRide feature off, the plain repository call is made. With
 * it on, bluetooth and permission flags go with the request; if the backend answers with
 * ShouldUseBleException, the matching BLE method posts a flow state, runs the exchange with the
 * parameters it was given, and resends the request with telemetry and connection tokens. This
 * repeats for as long as the backend keeps asking for BLE.
 */
package ru.belnolor.car.data.interactor

import android.annotation.SuppressLint
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.ShouldUseBleException
import ru.belnolor.ble_interaction.data.BleParams
import ru.belnolor.car.domain.interactor.CarParkInteractor
import ru.belnolor.car.domain.manager.BleFlowInfoStateHolder
import ru.belnolor.car.domain.repo.CarActionsRepo
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.data.LatLon

@SuppressLint("MissingPermission")
internal class CarParkInteractorImpl(
    private val bluetoothHelper: DeliBluetoothHelper,
    private val carActionsRepo: CarActionsRepo,
    private val bleInteractionManager: BleInteractionManager,
    private val bleFlowInfoStateHolder: BleFlowInfoStateHolder
) : CarParkInteractor {

    override fun release() = bleInteractionManager.ensureInitialized()

    override suspend fun stopRent(order: RentMutateOrder) {
        // With BleRide off, no bluetooth or permission flags are sent, and a ShouldUseBleException
        // from this call is not caught here.
        if (Feature.BleRide.isEnabled().not()) {
            carActionsRepo.open(order)
            return
        }

        val bluetooth = bluetoothHelper.isBluetoothEnabled()
        // Unlike closeCar and the BLE retries, which report only the connect permission, this
        // first request reports whether all bluetooth permissions are granted.
        val permission = bluetoothHelper.hasAllPermissions()
        try {
            carActionsRepo.open(order, permission, bluetooth)
        } catch (e: ShouldUseBleException) {
            // The backend asks to open the car over BLE instead
            openWithBle(e.bleParams, order)
        }
    }

    override suspend fun closeCar(order: RentMutateOrder, coordinates: LatLon?) {
        if (Feature.BleRide.isEnabled().not()) {
            carActionsRepo.park(order, coordinates)
            return
        }

        val bluetooth = bluetoothHelper.isBluetoothEnabled()
        val permission = bluetoothHelper.hasConnectPermission()
        try {
            carActionsRepo.park(order, coordinates, permission, bluetooth)
        } catch (e: ShouldUseBleException) {
            // The backend asks to close the car over BLE instead
            closeWithBle(e.bleParams, order, coordinates)
        }
    }

    private suspend fun closeWithBle(bleParams: BleParams, order: RentMutateOrder, coordinates: LatLon?) {
        bleFlowInfoStateHolder.emitPark()
        // The BLE exchange runs only after the park state is emitted, so observers of the flow
        // holder see the park step before any BLE work starts.
        val result = bleInteractionManager.executeChecked(bleParams)

        // The flags are read again after the exchange, so the resent request reports the bluetooth
        // state as it is once the BLE work is done.
        val bluetoothEnabled = bluetoothHelper.isBluetoothEnabled()
        val hasConnectPermission = bluetoothHelper.hasConnectPermission()

        try {
            carActionsRepo.parkWithTelemetry(
                order,
                coordinates,
                result.telemetryData,
                bleInteractionManager.getConnectionTokens(),
                hasConnectPermission,
                bluetoothEnabled
            )
        } catch (e: ShouldUseBleException) {
            // Each new request for BLE starts another exchange with fresh parameters and no retry
            // limit, so this ends only when the backend accepts the request or some other
            // exception escapes.
            closeWithBle(e.bleParams, order, coordinates)
        }
    }

    private suspend fun openWithBle(bleParams: BleParams, order: RentMutateOrder) {
        // Emits the start-ride state before the exchange, mirroring the park flow in closeWithBle.
        bleFlowInfoStateHolder.emitStartRideAfterPark()
        val result = bleInteractionManager.executeChecked(bleParams)

        val bluetoothEnabled = bluetoothHelper.isBluetoothEnabled()
        val hasConnectPermission = bluetoothHelper.hasConnectPermission()

        try {
            carActionsRepo.openWithTelemetry(
                order,
                result.telemetryData,
                bleInteractionManager.getConnectionTokens(),
                hasConnectPermission,
                bluetoothEnabled
            )
        } catch (e: ShouldUseBleException) {
            openWithBle(e.bleParams, order)
        }
    }
}
