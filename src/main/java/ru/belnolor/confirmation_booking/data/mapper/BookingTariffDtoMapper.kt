/*
 * Converts booking tariff DTOs into domain entities and builds the tariff confirmation request
 * from the screen's start params. toConfirmationData hands the shared fields to
 * CommonConfirmationDataDtoMapper and gives it localized default texts for the action button from
 * ResourceManager. It then turns the raw reservation payload back into a JSON string and wraps
 * both parts in ConfirmationData. toConfirmationRequest works the other way: the string
 * confirmation payload is parsed into JSON and the start params are flattened into
 * ConfirmationRequest. Both conversions go through JsonReader, so the domain side holds these
 * payloads only as text.
 */
package ru.belnolor.confirmation_booking.data.mapper

import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.confirmation.data.dto.ConfirmationRequest
import ru.belnolor.confirmation.data.dto.ConfirmationRequest.ConfirmationParamsDto
import ru.belnolor.confirmation.data.mapper.CommonConfirmationDataDtoMapper
import ru.belnolor.confirmation.domain.entity.BookCarData
import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation_booking.R
import ru.belnolor.confirmation_booking.data.dto.BookingConfirmationResponse
import ru.belnolor.confirmation_booking.data.dto.BookingResponse
import ru.belnolor.confirmation_booking.domain.entity.BookingFlowConfirmationData
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

/**
 * Маппер dto данных бронирования и подтверждения
 */
internal class BookingTariffDtoMapper(
    private val resourceManager: ResourceManager,
    private val jsonReader: JsonReader,
    private val commonMapper: CommonConfirmationDataDtoMapper,
) {

    fun toBookCarData(response: BookingResponse): BookCarData = BookCarData(
        showPartnerCarsConsent = response.showPartnerCarsConsent.orFalse(),
    )

    fun toConfirmationData(response: BookingConfirmationResponse): ConfirmationData {
        // The default title and subtitle are passed as lambdas, so the strings are read from
        // resources only if the common mapper calls them.
        val data = commonMapper.toConfirmationData(
            response = response,
            actionButtonDefaultTitleProvider = {
                resourceManager.getString(R.string.confirmation_legal_booking)
            },
            actionButtonDefaultSubTitleProvider = {
                resourceManager.getString(R.string.confirmation_legal_use_service)
            },
        )

        // A missing reservationData stays null rather than being serialized.
        val reservation = response.reservationData
            ?.let { jsonReader.toJsonString(it) }

        return ConfirmationData(
            common = data,
            flow = BookingFlowConfirmationData(
                reservationData = reservation,
            ),
        )
    }

    /**
     * An empty selectedInsurancesIds list is sent as null, not as an empty array. additionalParams
     * is mapped only when it is present, and the payment method type is reduced to its value.
     */
    fun toConfirmationRequest(params: BookingConfirmationStartParams): ConfirmationRequest =
        ConfirmationRequest(
            tariffId = params.tariffId,
            carId = params.carId,
            insuranceOptions = params.selectedInsurancesIds
                .takeIf { it.isNotEmpty() },
            confirmationData = params.confirmation?.let {
                jsonReader.parseJson(it)
            },
            source = params.source.value,
            additionalParams = params.additionalParams?.let {
                ConfirmationParamsDto(
                    paymentMethodType = it.paymentMethodType?.value,
                    bookingPackageId = it.bookingPackageId,
                    enableBonusUsage = it.enableBonusUsage,
                )
            },
        )

}
