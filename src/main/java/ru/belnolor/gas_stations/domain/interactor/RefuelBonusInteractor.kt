/*
 * Records a rent id and tells whether the refuel bonus should show for a given rent.
 */
package ru.belnolor.gas_stations.domain.interactor

interface RefuelBonusInteractor {

    fun setRefuelBonusRentId(rentId: String)

    fun shouldShowRefuelBonus(rentId: String): Boolean
}
