/*
 * Declares an empty singleton object that defines no members.
 */
package ru.belnolor.gas_stations.domain

object GasStationConstants
