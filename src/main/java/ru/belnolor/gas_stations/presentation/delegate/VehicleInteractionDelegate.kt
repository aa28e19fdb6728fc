/*
 * Shows, hides and attaches an error action to a vehicle-interaction dialog.
 */
package ru.belnolor.gas_stations.presentation.delegate

internal interface VehicleInteractionDelegate {

    fun show(title: String)

    fun hide()

    fun setOnError(onError: () -> Unit)
}
