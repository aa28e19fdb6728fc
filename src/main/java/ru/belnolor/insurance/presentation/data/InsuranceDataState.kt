/*
 * Models the screen's data lifecycle: loading, error, or loaded insurance data with a sending flag
 * that drives the apply button's loading state.
 */
package ru.belnolor.insurance.presentation.data

import ru.belnolor.insurance.domain.entity.InsurancesData

internal sealed class InsuranceDataState {

    object Loading : InsuranceDataState()
    object Error : InsuranceDataState()

    data class Data(
        val data: InsurancesData,
        val sending: Boolean,
    ) : InsuranceDataState()
}
