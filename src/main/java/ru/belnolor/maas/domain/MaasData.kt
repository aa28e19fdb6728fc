/*
 * Holds the loaded booking data for one vehicle, with every field, fuel percent included, kept as
 * a String.
 */
package ru.belnolor.maas.domain

data class MaasData(val carId: String,
                    val tariffId: String,
                    val confirmation: String,
                    val headerText: String,
                    val vehicleNumber: String,
                    val fuelPercent: String,
                    val tariffInfo: String,
                    val reserveButtonText: String)
