/*
 * Turns a network RentResponse into the domain Rent, or null when the rent id is blank or rent
 * info is missing. mapRent fills the top-level fields and hands the current stage to mapState.
 * There an active refuel wins over the stage given by the RentInfoDto subtype, and mapState then
 * calls mapHeader, mapCarParams, mapTariff, mapStopInfo and mapPhotoCount for the nested parts.
 * Absent optional strings, flags and numbers fall back to empty, false or zero defaults. The stop
 * dialog and tariff details are stored as Gson JSON inside SerializedField values, while car,
 * block, button, header-extra, action and geo-zone conversions go to injected mappers.
 */
package ru.belnolor.rent.data.mapper

import com.google.gson.Gson
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapper
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.data.dto.HeaderAdditionalInfoDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.mapper.HeaderAdditionalDtoMapper
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.geo_zones.data.mapper.GeoZoneMapper
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.rent.R
import ru.belnolor.rent.data.dto.RentCarDetailsDto
import ru.belnolor.rent.data.dto.RentHeaderDto
import ru.belnolor.rent.data.dto.RentInfoDto
import ru.belnolor.rent.data.dto.RentRefuelInfoDto
import ru.belnolor.rent.data.dto.RentResponse
import ru.belnolor.rent.data.dto.book.RentBookInfoDto
import ru.belnolor.rent.data.dto.park.RentParkInfoDto
import ru.belnolor.rent.data.dto.review.RentReviewInfoDto
import ru.belnolor.rent.data.dto.ride.RentRideInfoDto
import ru.belnolor.rent.data.dto.ride.RentStopInfoDto
import ru.belnolor.rent.data.dto.ride.RentTariffStatusDto
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.PaymentInfo
import ru.belnolor.rent.domain.entity.inner.PaymentInfoButton
import ru.belnolor.rent.domain.entity.inner.RentAnalyticsData
import ru.belnolor.rent.domain.entity.inner.RentCarParams
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentPhotoCount
import ru.belnolor.rent.domain.entity.inner.RentRefuelInfo
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.entity.inner.RentStopInfo
import ru.belnolor.rent.domain.entity.inner.RentTariff
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orTrue
import ru.belnolor.util.extensions.orZeroInt
import ru.belnolor.util.extensions.orZeroLong

/**
 * resourceManager is read only by the fallback branch of mapStopInfo, and gson only for the
 * SerializedField payloads in mapStopInfo and mapTariff; the other mappers convert nested DTO
 * parts.
 */
class RentResponseMapper(
    private val carFeaturesDtoMapper: CarFeaturesDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
    private val rentBlocksDtoMapper: RentBlocksDtoMapper,
    private val resourceManager: ResourceManager,
    private val rentCarMapper: RentCarMapper,
    private val headerAdditionalDtoMapper: HeaderAdditionalDtoMapper,
    private val actionMapper: ActionDtoMapper,
    private val gson: Gson,
    private val geoZoneMapper: GeoZoneMapper,
) {

    companion object {
        /**
         * Fallback photo range for the review stage, allowing 1 to 15 photos; mapPhotoCount
         * returns it whenever the DTO lacks either bound.
         */
        private val defaultPhotoCount = RentPhotoCount(minCount = 1, maxCount = 15)
    }

    /**
     * The result is null when rentId is null or blank, or when rentInfo is null; otherwise a Rent
     * is always built. An unknown RentInfoDto subtype makes mapState throw IllegalStateException,
     * which is not caught here and reaches the caller.
     */
    fun mapRent(response: RentResponse): Rent? {
        val rentId = response.rentId
        if (rentId.isNullOrBlank()) return null

        // The same refuel DTO feeds both mapState, where it can override the rent stage, and the
        // refuel field below.
        val refuelDto: RentRefuelInfoDto? = response.refuelInfo
        val rentStateDto: RentInfoDto = response.rentInfo ?: return null
        // destinationZone is never null: with no target or a null combiner it is a Destination
        // zone with empty areas and pins. analyticsData falls back to four empty strings, while
        // paymentInfo stays null when the response has none; a payment button without text gets an
        // empty string, and its action is mapped from a possibly null DTO.
        return Rent(
            id = rentId,
            car = rentCarMapper.mapCar(response),
            state = mapState(rentStateDto, refuelDto),
            refuel = refuelDto?.run {
                // Both flags also require a non-blank card number, so isNeedRefuel = true with
                // refuelCardNumber = "" yields isRefuelAvailable = false; the whole refuel field
                // is null when refuelInfo is absent.
                RentRefuelInfo(
                    cardNumber = refuelCardNumber.orEmpty(),
                    isRefuelAvailable = isNeedRefuel.orFalse() && refuelCardNumber.isNullOrBlank().not(),
                    isRefuelNeeded = showRefuelDialog.orFalse() && refuelCardNumber.isNullOrBlank().not(),
                    isFarAwayFromStation = gasStationFarAway.orFalse(),
                    refuelBonus = refuelBonuses.orEmpty(),
                    refuelMessage = lowFuelLevelAlertText.orEmpty(),
                )
            },
            destinationZone = geoZoneMapper.mapCombiner(
                type = GeoZoneType.Destination,
                data = response.target?.features,
            ).let { combiner ->
                GeoZone(
                    type = GeoZoneType.Destination,
                    areas = combiner?.areas.orEmpty(),
                    pins = combiner?.pins.orEmpty(),
                    null,
                    emptyList(),
                )
            },
            analyticsData = response.analyticsInfoLegacy
                ?.let {
                    RentAnalyticsData(
                        billSum = it.billSum.orEmpty(),
                        costPerMinute = it.costPerMinute.orEmpty(),
                        petrolLevel = it.petrolLevel.orEmpty(),
                        rentTime = it.rentTime.orEmpty(),
                    )
                }
                ?: RentAnalyticsData(
                    billSum = "",
                    costPerMinute = "",
                    petrolLevel = "",
                    rentTime = "",
                ),
            isShowingOtherCarsAllowed = response.isShowingOtherCarsAllowed.orFalse(),
            paymentInfo = response.paymentInfo
                ?.let { paymentInfo ->
                    PaymentInfo(
                        type = paymentInfo.type.orEmpty(),
                        title = paymentInfo.title.orEmpty(),
                        subtitle = paymentInfo.subtitle.orEmpty(),
                        button = PaymentInfoButton(
                            text = paymentInfo.button?.text.orEmpty(),
                            action = actionMapper.toUiBlockAction(dto = paymentInfo.button?.action)
                        )
                    )
                }
        )
    }

    /**
     * Choice order: a gasStation in the refuel DTO gives Refuel.InProgress, otherwise
     * rideToGasStation gives Refuel.OnWay. If refuelDto is null or both of those fields are null,
     * the run block yields null and the RentInfoDto subtype decides. Any subtype other than book,
     * park, ride or review throws IllegalStateException.
     */
    private fun mapState(
        rentInfoDto: RentInfoDto,
        refuelDto: RentRefuelInfoDto?,
    ): RentState = refuelDto
        // An ongoing refuel takes precedence over the rent stage
        ?.run {
            // The station id is read from rideToGasStation, not from gasStation, so it wraps an
            // empty string when no ride-to-station data came along. Only a park-stage rent is
            // marked IN_WAITING; every other stage gets IN_RIDING.
            gasStation?.let {
                RentState.Refuel.InProgress(
                    stationId = GasStationId(rideToGasStation?.gasStationId.orEmpty()),
                    cardPin = gasStation.pin.orEmpty(),
                    petrolType = gasStation.petrol.orEmpty(),
                    petrolAmount = gasStation.petrolAmount.orZeroInt(),
                    rideStatus = when (rentInfoDto) {
                        is RentParkInfoDto -> RentRideStatus.IN_WAITING
                        else -> RentRideStatus.IN_RIDING
                    },
                )
            } ?: rideToGasStation?.let {
                // Reached only when gasStation is null; a missing isNearGasStation counts as not
                // near.
                RentState.Refuel.OnWay(
                    stationId = GasStationId(rideToGasStation.gasStationId.orEmpty()),
                    isNearStation = rideToGasStation.isNearGasStation.orFalse(),
                )
            }
        }
        ?: when (rentInfoDto) {
            is RentBookInfoDto -> rentInfoDto.run {
                // Booking carries header, car params, blocks and buttons but no tariff, stop info
                // or ride status.
                RentState.Book(
                    header = mapHeader(header, headerAdditionalInfoDto),
                    carParams = mapCarParams(carDetails),
                    blocks = rentBlocksDtoMapper.mapBlocks(modules),
                    buttons = buttonDtoMapper.toUiBlocks(buttons),
                )
            }
            is RentParkInfoDto -> rentInfoDto.run {
                // Parking and riding both map to RentState.Ride with identical field mapping; only
                // rideStatus differs, IN_WAITING here and IN_RIDING for the ride DTO.
                RentState.Ride(
                    header = mapHeader(header, headerAdditionalInfoDto),
                    carParams = mapCarParams(carDetails),
                    blocks = rentBlocksDtoMapper.mapBlocks(modules),
                    buttons = buttonDtoMapper.toUiBlocks(buttons),
                    tariff = mapTariff(tariffStatus),
                    stopInfo = mapStopInfo(stopRentCarPhotosDialog),
                    rideStatus = RentRideStatus.IN_WAITING,
                )
            }
            is RentRideInfoDto -> rentInfoDto.run {
                RentState.Ride(
                    header = mapHeader(header, headerAdditionalInfoDto),
                    carParams = mapCarParams(carDetails),
                    blocks = rentBlocksDtoMapper.mapBlocks(modules),
                    buttons = buttonDtoMapper.toUiBlocks(buttons),
                    tariff = mapTariff(tariffStatus),
                    stopInfo = mapStopInfo(stopRentCarPhotosDialog),
                    rideStatus = RentRideStatus.IN_RIDING,
                )
            }
            is RentReviewInfoDto -> rentInfoDto.run {
                // Review ignores any additional header info by passing null; camera inspection
                // defaults to off and photo skipping to allowed when the flags are missing.
                RentState.Review(
                    photoCount = mapPhotoCount(photoCount),
                    isShowCameraInspection = isShowCameraInspection.orFalse(),
                    isSkipPhotoAllowed = isSkipPhotoAllowed.orTrue(),
                    header = mapHeader(header, null),
                )
            }
            else -> throw IllegalStateException("Unsupported condition or state")
        }

    /**
     * With a null car, preview is null and expand is whatever mapFeatures returns for an empty
     * list; null entries in the expanded items are filtered out before mapping.
     */
    private fun mapCarParams(car: RentCarDetailsDto?) = RentCarParams(
        preview = car?.preview?.let(carFeaturesDtoMapper::mapFeature),
        expand = carFeaturesDtoMapper.mapFeatures(car?.expanded?.items?.filterNotNull().orEmpty()),
    )

    /**
     * Every text field falls back to an empty string. timer is null when the DTO has no timer;
     * otherwise missing seconds become 0 and a missing colour an empty hex string. topData is null
     * without additional info.
     */
    private fun mapHeader(
        headerDto: RentHeaderDto?,
        headerAdditionalInfoDto: HeaderAdditionalInfoDto?
    ): RentHeader = RentHeader(
        title = headerDto?.title.orEmpty(),
        subTitle = headerDto?.subTitle.orEmpty(),
        timer = headerDto?.timer?.run {
            RentHeader.Timer(
                secondsLeft = secondsLeft.orZeroLong(),
                hexColor = color.orEmpty(),
            )
        },
        topData = headerAdditionalInfoDto?.let(headerAdditionalDtoMapper::map)
    )

    private fun mapPhotoCount(
        photoCount: RentReviewInfoDto.PhotoCountDto?
    ): RentPhotoCount = photoCount?.run {
        // Both bounds must be present: min = 2 with max = null falls through to defaultPhotoCount,
        // giving 1 to 15.
        min?.let { minCount ->
            max?.let { maxCount ->
                RentPhotoCount(minCount = minCount, maxCount = maxCount)
            }
        }
    } ?: defaultPhotoCount

    /**
     * A missing DTO or a missing header selects a locally built dialog, so any modules or buttons
     * in a DTO without a header are dropped. That fallback has a resource-string header without
     * divider, no content and one button whose Ok action carries actionId carRentStop.
     */
    private fun mapStopInfo(stopInfo: RentStopInfoDto?): RentStopInfo {
        val stopHeader = stopInfo?.header
        return if (stopInfo == null || stopHeader == null) {
            RentStopInfo(
                dialogData = RentStopInfo.DialogData(
                    headerPayload = SerializedField(
                        gson.toJson(
                            HeaderDto(
                                title = resourceManager.getString(R.string.c),
                                subTitle = resourceManager.getString(R.string.b),
                                image = null,
                                hasDivider = false
                            )
                        ),
                        HeaderDto::class.java
                    ),
                    contentPayload = emptyList(),
                    actionsPayload = listOf(
                        SerializedField(
                            gson.toJson(
                                ButtonItemDto(
                                    title = resourceManager.getString(R.string.a),
                                    subTitle = resourceManager.getString(R.string.d),
                                    style = null,
                                    iconUrl = null,
                                    action = ActionDto.Ok(actionId = "carRentStop", params = null),
                                    analyticsEventsWithParameters = null,
                                    badge = null,
                                )
                            ),
                            ButtonItemDto::class.java
                        )
                    )
                )
            )
        } else {
            // The server header is copied with hasDivider forced to true, unlike the fallback
            // header, which sets false.
            RentStopInfo(
                dialogData = RentStopInfo.DialogData(
                    headerPayload = SerializedField(
                        gson.toJson(stopHeader.copy(hasDivider = true)),
                        HeaderDto::class.java
                    ),
                    contentPayload = stopInfo.modules.orEmpty().map {
                        // Each module is tagged with its runtime class rather than a shared base
                        // type, so the payload records the concrete module type next to its JSON.
                        SerializedField(gson.toJson(it), it.javaClass)
                    },
                    actionsPayload = stopInfo.buttons.orEmpty().map {
                        SerializedField(gson.toJson(it), ButtonItemDto::class.java)
                    },
                )
            )
        }
    }

    private fun mapTariff(
        tariffDto: RentTariffStatusDto?
    ): RentTariff? {
        // Only the exact lowercase strings aquamarine and peach are recognised; any other or
        // missing style becomes null.
        val style = when (tariffDto?.style) {
            "aquamarine" -> RentTariff.Style.AQUAMARINE
            "peach" -> RentTariff.Style.PEACH
            else -> null
        }
        // A tariff needs both a DTO and a known style: style = "blue" returns null even if title
        // and stats are present.
        return if (tariffDto != null && style != null) {
            // currentStats keeps the two-level nesting of the DTO: each stats object holds rows,
            // and each row is a list of title/subtitle StatItems. details is JSON of tariffInfo
            // tagged as DetailsDto, or null when absent.
            RentTariff(
                title = tariffDto.title.orEmpty(),
                additionalTitle = tariffDto.additionalTitle.orEmpty(),
                style = style,
                details = tariffDto.tariffInfo?.let { SerializedField(gson.toJson(it), DetailsDto::class.java) },
                currentStats = tariffDto.currentStats.orEmpty()
                    .map { statsObject ->
                        RentTariff.CurrentStats(
                            additionalTitle = statsObject.additionalTitle.orEmpty(),
                            items = statsObject.items.orEmpty()
                                .map { statsItem ->
                                    statsItem.map { item ->
                                        RentTariff.StatItem(
                                            title = item.title.orEmpty(),
                                            subTitle = item.subtitle.orEmpty(),
                                        )
                                    }
                                }
                        )
                    },
                additionalInfo = tariffDto.additionalInfo.orEmpty()
                    .map {
                        RentTariff.AdditionalInfo(
                            title = it.title.orEmpty(),
                            additionalTitle = it.additionalTitle.orEmpty(),
                        )
                    },
            )
        } else {
            null
        }
    }
}
