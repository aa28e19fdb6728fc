/*
 * Starts a rent. When the BleCarDistance feature is off, it only calls prepareStart. Otherwise it
 * calls start with Bluetooth state flags. A ShouldUseBleException from start leads to
 * startRentWithBle, which runs the BLE exchange with the exception's params and resends the start
 * together with telemetry and connection tokens.
 */
package ru.belnolor.car.data.interactor.rent_start

import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.ShouldUseBleException
import ru.belnolor.ble_interaction.data.BleParams
import ru.belnolor.car.domain.interactor.RentStartInteractor
import ru.belnolor.car.domain.repo.RentStartRepo
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.util.android.domain.DeliBluetoothHelper

class RentStartInteractorImpl(
    private val rentStartRepo: RentStartRepo,
    private val bluetoothHelper: DeliBluetoothHelper,
    private val bleInteractionManager: BleInteractionManager,
) : RentStartInteractor {

    private suspend fun startRentWithBle(bleParams: BleParams, mutateOrder: RentMutateOrder) {
        // The BLE exchange runs before the repo call because its telemetry is part of the request.
        val result = bleInteractionManager.executeChecked(bleParams)
        val locationEnabled = bluetoothHelper.isBluetoothEnabled()
        val allPermissions = bluetoothHelper.hasAllPermissions()

        try {
            rentStartRepo.startWithTelemetry(
                mutateOrder = mutateOrder,
                telemetry = result.telemetryData,
                usedTokens = bleInteractionManager.getConnectionTokens(),
                bleEnabled = allPermissions,
                bleOn = locationEnabled,
            )
        } catch (error: ShouldUseBleException) {
            // Repeats with the params from each new ShouldUseBleException. This continues until
            // the repo call returns or throws something else.
            startRentWithBle(error.bleParams, mutateOrder)
        }
    }

    override suspend fun startRent(mutateOrder: RentMutateOrder) {
        // When the feature is off, no Bluetooth state is read and no BLE exchange can happen.
        if (!Feature.BleCarDistance.isEnabled()) {
            rentStartRepo.prepareStart(mutateOrder)
            return
        }

        val locationEnabled = bluetoothHelper.isBluetoothEnabled()
        val allPermissions = bluetoothHelper.hasAllPermissions()

        try {
            rentStartRepo.start(
                mutateOrder = mutateOrder,
                bleEnabled = allPermissions,
                bleOn = locationEnabled,
            )
        } catch (error: ShouldUseBleException) {
            startRentWithBle(error.bleParams, mutateOrder)
        }
    }

    override fun checkBle() {
        // Lets callers prepare the BLE manager before a rent start needs it.
        bleInteractionManager.ensureInitialized()
    }

}
