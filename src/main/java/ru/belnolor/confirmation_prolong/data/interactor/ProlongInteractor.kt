package ru.belnolor.confirmation_prolong.data.interactor

import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation_prolong.data.api.ProlongConfirmationApi
import ru.belnolor.confirmation_prolong.data.mapper.ProlongDtoMapper
import ru.belnolor.confirmation_prolong.domain.entity.ProlongFlowConfirmationData
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams

/**
 * Интерактор продления аренды автомобиля.
 *
 * @param api ссылка на спецификацию API
 * @param dtoMapper мапер DTO
 */
class ProlongInteractor(
    private val api: ProlongConfirmationApi,
    private val dtoMapper: ProlongDtoMapper
) {

    /**
     * Получить данные согласия на продление аренды автомобиля.
     */
    suspend fun getConfirmationData(
        startParams: ProlongConfirmationStartParams
    ): ConfirmationData {
        // The start parameters are turned into the shared confirmation request before the tariff
        // prolong endpoint is called.
        val request = dtoMapper.toConfirmationRequest(startParams)
        val confirmationResponse = api.confirmTariffProlong(request)
        // The response maps to common confirmation data plus the raw "data" JSON string, which is
        // kept for the later prolong call.
        return dtoMapper.toConfirmationData(confirmationResponse)
    }

    /**
     * Запустить продление текущей аренды.
     */
    suspend fun sendConfirmation(
        data: ProlongFlowConfirmationData?
    ) {
        // The prolong response is discarded; a failed call surfaces only as an exception thrown
        // from this suspend function.
        api.prolongCar(dtoMapper.toProlongRequest(data))
    }

}
