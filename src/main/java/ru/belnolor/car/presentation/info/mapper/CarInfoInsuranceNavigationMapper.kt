/*
 * Turns a car's insurance details into start parameters for the insurance flow. The details are
 * sent as JSON together with their class, so the receiving screen can turn them back into a
 * TypedDetailsDto.
 */
package ru.belnolor.car.presentation.info.mapper

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.insurance.domain.entity.InsuranceScreenType
import ru.belnolor.insurance.navigation.InsuranceStartParams

@StabilityInferred(parameters = 0)
class CarInfoInsuranceNavigationMapper(
    private val gson: Gson,
) {

    /**
     * Serializes the whole DTO with the injected Gson, opens the Show flow, and uses a Widget
     * screen type.
     */
    fun createStartParams(insuranceDetails: TypedDetailsDto): InsuranceStartParams {
        return InsuranceStartParams(
            InsuranceStartParams.Flow.Show(
                SerializedField(gson.toJson(insuranceDetails), TypedDetailsDto::class.java)
            ),
            InsuranceScreenType.Widget(value = ""),
        )
    }
}
