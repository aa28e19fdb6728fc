/*
 * Converts between prolong-confirmation DTOs and domain data. It builds the confirmation request
 * from start params and splits the confirmation response into shared confirmation data plus the
 * raw JSON of its data field. Later it turns that JSON back into the prolong request body. The
 * payload is held as a string inside ProlongFlowConfirmationData, which carries it from the
 * confirmation step to the prolong call.
 */
package ru.belnolor.confirmation_prolong.data.mapper

import com.google.gson.JsonElement
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.confirmation.data.dto.ConfirmationRequest
import ru.belnolor.confirmation.data.mapper.CommonConfirmationDataDtoMapper
import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation_prolong.R
import ru.belnolor.confirmation_prolong.data.dto.ProlongConfirmationResponse
import ru.belnolor.confirmation_prolong.data.dto.ProlongRequest
import ru.belnolor.confirmation_prolong.domain.entity.ProlongFlowConfirmationData
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.util.domain.ResourceManager

/**
 * Мапер DTO.
 *
 * @param resourceManager ссылка на ресурс менеджер
 * @param jsonReader       ридер JSON response
 * @param commonDataMapper ссылка на общий маппер DTO
 */
class ProlongDtoMapper(
    private val resourceManager: ResourceManager,
    private val jsonReader: JsonReader,
    private val commonDataMapper: CommonConfirmationDataDtoMapper
) {

    private fun getTitleText(): String {
        return resourceManager.getString(R.string.b)
    }

    private fun getDescriptionText(): String {
        return resourceManager.getString(R.string.a)
    }

    fun toConfirmationData(
        response: ProlongConfirmationResponse
    ): ConfirmationData {
        // Title and description are passed as function references rather than as already resolved
        // strings.
        val commonData = commonDataMapper.toConfirmationData(
            response,
            ::getTitleText,
            ::getDescriptionText
        )
        // A missing data field gives a null string instead of an error.
        val jsonData = response.data?.let(jsonReader::toJsonString)
        val flowData = ProlongFlowConfirmationData(jsonData)
        return ConfirmationData(commonData, flowData)
    }

    fun toConfirmationRequest(
        startParams: ProlongConfirmationStartParams
    ): ConfirmationRequest {
        // Only the tariff id and the parsed confirmation JSON are filled, plus the bonus-usage
        // flag when additional params exist. Every other field stays null.
        return ConfirmationRequest(
            startParams.tariffId,
            null,
            null,
            startParams.confirmation?.let(jsonReader::parseJson),
            null,
            startParams.additionalParams?.let { ConfirmationRequest.ConfirmationParamsDto(null, null, it.enableBonusUsage) }
        )
    }

    fun toProlongRequest(
        flow: ProlongFlowConfirmationData?
    ): ProlongRequest {
        // Null flow data or a null payload yields a request whose data is null.
        val data = flow?.data?.let(jsonReader::parseJson)
        return ProlongRequest(data)
    }
}
