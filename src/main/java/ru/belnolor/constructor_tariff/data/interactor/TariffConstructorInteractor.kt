/*
 * Loads constructor data by mapping params to a request DTO, posting it through ConstructorApi,
 * and mapping the response back together with the params' jsonParams.
 */
package ru.belnolor.constructor_tariff.data.interactor

import ru.belnolor.constructor.data.api.ConstructorApi
import ru.belnolor.constructor.data.mapper.ConstructorDtoMapper
import ru.belnolor.constructor.domain.entity.ConstructorParams
import ru.belnolor.constructor.presentation.data.ConstructorData

internal class TariffConstructorInteractor(
    private val api: ConstructorApi,
    private val dtoMapper: ConstructorDtoMapper,
) {
    /**
     * Suspends during the API call; exceptions from the mapper or the API reach the caller
     * unchanged.
     */
    suspend fun getConstructor(params: ConstructorParams): ConstructorData {
        val constructorRequestDto = dtoMapper.toConstructorRequest(params)
        val constructorResponseDto = api.postConstructor(constructorRequestDto)
        return dtoMapper.toConstructorData(constructorResponseDto, params.jsonParams)
    }
}
