/*
 * The start mode taken from the launch params: show insurance data that was already parsed, or
 * load it.
 */
package ru.belnolor.insurance.presentation.data

import ru.belnolor.insurance.domain.entity.InsurancesData

internal sealed class InsuranceFlowData {

    data class Show(val data: InsurancesData) : InsuranceFlowData()

    object Load : InsuranceFlowData()
}
