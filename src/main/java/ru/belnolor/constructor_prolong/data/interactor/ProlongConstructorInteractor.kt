/*
 * Builds a request from constructor params, posts it to the prolong endpoint and maps the response
 * back into screen data.
 */
package ru.belnolor.constructor_prolong.data.interactor

import ru.belnolor.constructor.data.api.ConstructorApi
import ru.belnolor.constructor.data.mapper.ConstructorDtoMapper
import ru.belnolor.constructor.domain.entity.ConstructorParams
import ru.belnolor.constructor.presentation.data.ConstructorData

internal class ProlongConstructorInteractor(
    private val api: ConstructorApi,
    private val constructorDtoMapper: ConstructorDtoMapper
) {

    suspend fun getConstructor(params: ConstructorParams): ConstructorData {
        val request = constructorDtoMapper.toConstructorRequest(params)
        val response = api.postProlongConstructor(request)
        // The same params' jsonParams go to the mapper together with the response.
        return constructorDtoMapper.toConstructorData(response, params.jsonParams)
    }

}
