/*
 * Reads and writes a single boolean flag about showing the refuel will-check.
 */
package ru.belnolor.gas_stations.domain.repo

interface IsShouldShowRefuelWillCheckRepo {
    fun isShouldShowRefuelWillCheck(): Boolean
    fun setShouldShowRefuelWillCheck(value: Boolean)
}
