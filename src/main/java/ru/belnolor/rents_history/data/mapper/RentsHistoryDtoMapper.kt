/*
 * Turns rents-history network DTOs into domain entities for four screens: the paged rides list,
 * one ride's details, the paged payments list and one payment's details. Each public map method
 * handles one response type and shares private helpers for cars, costs, incidents, pay info, hint
 * blocks and billing blocks. Block lists are mapped item by item by DTO subtype, and any subtype
 * not handled here goes to the module mapper. Action DTOs go to the action mapper, and rating
 * items go to the feedback mapper. The class keeps no state of its own beyond these injected
 * collaborators, so calls can come in any order.
 */
package ru.belnolor.rents_history.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import java.util.Date
import ru.belnolor.common.data.dto.BadgeNotificationItemDto
import ru.belnolor.common.data.dto.CostDto
import ru.belnolor.common.data.dto.RentIncidentDto
import ru.belnolor.common.data.dto.RentsHistoryRouteDto
import ru.belnolor.common.domain.entity.BadgeNotificationItem
import ru.belnolor.common.domain.entity.BadgeNotificationType
import ru.belnolor.common.domain.entity.CarBasic
import ru.belnolor.common.domain.entity.CostInfo
import ru.belnolor.common.domain.entity.DetailsListItemDoubleUiBlock
import ru.belnolor.common.domain.entity.DetailsListItemTripleUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.common.domain.entity.rent_route.RentIncident
import ru.belnolor.common.domain.entity.rent_route.RentIncidentStyleBackground
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.debt.data.dto.PayInfoDto
import ru.belnolor.feedback_rate.data.dto.RateItemDto
import ru.belnolor.feedback_rate.data.mapper.FeedbackRateDtoMapper
import ru.belnolor.network.entity.toUrlString
import ru.belnolor.rents_history.data.dto.HistoryPaymentDetailsResponse
import ru.belnolor.rents_history.data.dto.HistoryPaymentsResponse
import ru.belnolor.rents_history.data.dto.CarInfoDto
import ru.belnolor.rents_history.data.dto.RentsHistoryBillingDto
import ru.belnolor.rents_history.data.dto.RentsHistoryExtrasDto
import ru.belnolor.rents_history.data.dto.RentsHistoryHintDto
import ru.belnolor.rents_history.data.dto.RentsHistoryLabelDto
import ru.belnolor.rents_history.data.dto.RideDetailsResponse
import ru.belnolor.rents_history.data.dto.RidesResponse
import ru.belnolor.rents_history.domain.entity.HistoryPaymentDetailsData
import ru.belnolor.rents_history.domain.entity.HistoryPaymentItem
import ru.belnolor.rents_history.domain.entity.HistoryPaymentsData
import ru.belnolor.rents_history.domain.entity.PageLinks
import ru.belnolor.rents_history.domain.entity.PayInfo
import ru.belnolor.rents_history.domain.entity.RentsHistoryBillingUiBlock
import ru.belnolor.rents_history.domain.entity.RentsHistoryExtrasUiBlock
import ru.belnolor.rents_history.domain.entity.RentsHistoryHintUiBlock
import ru.belnolor.rents_history.domain.entity.RentsHistoryLabelUiBlock
import ru.belnolor.rents_history.domain.entity.RideDetails
import ru.belnolor.rents_history.domain.entity.RideItem
import ru.belnolor.rents_history.domain.entity.RidesData
import ru.belnolor.rents_history.domain.entity.ViolatedAt
import ru.belnolor.util.extensions.isIn
import ru.belnolor.util.extensions.orZero
import ru.belnolor.util.extensions.orZeroInt

/**
 * Holds only the injected mappers and the Gson instance, so one instance can be reused for every
 * response.
 */
@StabilityInferred(parameters = 0)
internal class RentsHistoryDtoMapper(
    private val moduleDtoMapper: ModuleDtoMapper,
    private val actionDtoMapper: ActionDtoMapper,
    private val feedbackRateDtoMapper: FeedbackRateDtoMapper,
    private val gson: Gson,
) {

    /**
     * Builds one RideItem per DTO; a null items list gives an empty page rather than a failure.
     */
    fun mapRides(response: RidesResponse): RidesData {
        // Only the next link is kept, so paging can only go forward; a null links object leaves
        // next null.
        val pageLinks = PageLinks(next = response.links?.next)
        // A missing start date becomes the time of mapping, because Date() is the current time.
        val items = response.items.orEmpty().map { ridesDto ->
            RideItem(
                rentId = ridesDto.rentId.orEmpty(),
                startedAt = RideItem.StartedAt(
                    date = ridesDto.startedAt?.date ?: Date(),
                    title = ridesDto.startedAt?.title.orEmpty(),
                ),
                car = mapCarBasic(ridesDto.car),
                cost = mapCost(ridesDto.cost),
                shouldLoadMap = MapRouteType
                    .parse(ridesDto.route?.map)
                    .isIn(MapRouteType.ALL, MapRouteType.PAGINATION),
                payInfo = mapPayInfo(ridesDto.rentId.orEmpty(), ridesDto.pay),
                incidents = mapRentIncidents(ridesDto.route?.incidents),
                extra = ridesDto.extra?.let { extraDto ->
                    RentsHistoryExtrasUiBlock.Extra(
                        title = extraDto.title.orEmpty(),
                        badgeNotification = extraDto.notification?.let { notificationDto ->
                            mapBadgeNotification(notificationDto)
                        },
                        action = actionDtoMapper.toUiBlockAction(extraDto.action),
                    )
                },
            )
        }
        // The unpaid value from the response is passed through with an empty default, next to the
        // page links and items.
        return RidesData(
            unpaid = response.unpaid.orEmpty(),
            links = pageLinks,
            items = items,
        )
    }

    /**
     * Route data and the visible blocks both come from the same data.items list, so the route DTO
     * is read here and also passed through the block mapping below.
     */
    fun mapRideDetails(response: RideDetailsResponse): RideDetails {
        // Only the first route item counts; a list without one gives no incidents and no map.
        val routeDto = response.data?.items?.find { it is RentsHistoryRouteDto } as? RentsHistoryRouteDto
        val incidentsDto = routeDto?.incidents.orEmpty()
        // The map is loaded only when isIn matches the parsed route type against ALL or
        // PAGINATION; any other or missing value turns it off.
        val isLoadTrip = MapRouteType.parse(routeDto?.map).isIn(
            MapRouteType.ALL, MapRouteType.PAGINATION,
        )
        // Every data field is read through a safe call, so a response with null data still yields
        // a RideDetails with empty strings and lists.
        return RideDetails(
            rentId = response.data?.rentId.orEmpty(),
            title = response.data?.title.orEmpty(),
            car = mapCarBasic(response.data?.car),
            shouldLoadMap = isLoadTrip,
            incidents = mapRentIncidents(incidentsDto),
            items = response.data?.items.orEmpty().mapNotNull { itemDto ->
                when (itemDto) {
                    is RentsHistoryHintDto -> mapHintBlock(itemDto)
                    is RentsHistoryBillingDto -> mapBillingBlock(itemDto)
                    is RateItemDto -> feedbackRateDtoMapper.toUiBlock(itemDto)
                    is RentsHistoryLabelDto -> {
                        // A label with a null title yields null, and mapNotNull then drops it from
                        // the block list.
                        itemDto.title?.let { title ->
                            RentsHistoryLabelUiBlock(
                                title = title,
                                iconUrl = itemDto.iconUrl.toUrlString(),
                            )
                        }
                    }
                    is RentsHistoryExtrasDto -> {
                        // The extras are built the same way as the extra in mapRides, so a change
                        // to one should be mirrored in the other. The id comes from the DTO's
                        // toString, so two DTOs with the same string form share an id.
                        RentsHistoryExtrasUiBlock(
                            id = itemDto.toString(),
                            items = itemDto.items.orEmpty().map { extraDto ->
                                RentsHistoryExtrasUiBlock.Extra(
                                    title = extraDto.title.orEmpty(),
                                    badgeNotification = extraDto.notification?.let { notificationDto ->
                                        mapBadgeNotification(notificationDto)
                                    },
                                    action = actionDtoMapper.toUiBlockAction(extraDto.action),
                                )
                            },
                        )
                    }
                    else -> moduleDtoMapper.mapModule(itemDto)
                }
            },
            payInfo = mapPayInfo(
                entityId = response.data?.rentId.orEmpty(),
                payInfoDto = response.data?.pay,
            ),
            fileUrl = response.data?.fileUrl,
        )
    }

    /**
     * A null list gives no incidents. A missing style is passed to parse as an empty string.
     */
    private fun mapRentIncidents(incidentDtoList: List<RentIncidentDto>?): List<RentIncident> {
        return incidentDtoList.orEmpty().map { rentIncidentDto ->
            val style = rentIncidentDto.style.orEmpty()
            RentIncident(
                title = rentIncidentDto.title.orEmpty(),
                style = RentIncidentStyleBackground.parse(style),
            )
        }
    }

    /**
     * Accepts a null DTO and then returns a CarBasic with empty text and no action. The image URL
     * comes from the side view only.
     */
    private fun mapCarBasic(carInfoDto: CarInfoDto?): CarBasic {
        return CarBasic(
            image = carInfoDto?.images?.side.toUrlString(),
            title = carInfoDto?.title.orEmpty(),
            vehicleNumber = carInfoDto?.vehicleNumber.orEmpty(),
            action = carInfoDto?.vehicleNumberAction?.let(actionDtoMapper::toUiBlockAction),
        )
    }

    /**
     * A null cost DTO still yields a CostInfo; its value falls back through orZero.
     */
    private fun mapCost(costDto: CostDto?): CostInfo {
        return CostInfo(
            value = costDto?.value.orZero(),
            unit = costDto?.unit.orEmpty(),
            title = costDto?.title.orEmpty(),
        )
    }

    /**
     * The block id is the DTO's toString.
     */
    private fun mapHintBlock(hintBlock: RentsHistoryHintDto): UiBlock {
        return RentsHistoryHintUiBlock(
            id = hintBlock.toString(),
            title = hintBlock.title.orEmpty(),
            iconUrl = hintBlock.iconUrl.toUrlString(),
            action = actionDtoMapper.toUiBlockAction(dto = hintBlock.action),
        )
    }

    /**
     * Group entries become row lists. Any other billing entry goes to the module mapper, and
     * mapNotNull drops a null result.
     */
    private fun mapBillingBlock(billingBlock: RentsHistoryBillingDto): UiBlock {
        return RentsHistoryBillingUiBlock(
            id = billingBlock.toString(),
            items = billingBlock.items.orEmpty().mapNotNull { item ->
                when (item) {
                    is RentsHistoryBillingDto.BillingGroupDto -> RentsHistoryBillingUiBlock.GroupUiBlock(
                        item.title,
                        item.items.orEmpty().map { groupItemDto ->
                            val texts = groupItemDto.texts
                            // The row type picks the layout. For "default" rows the layout depends
                            // on the middle text; every other type, including null, becomes a
                            // large black two-column row.
                            when (groupItemDto.type) {
                                "default" -> {
                                    // Rows with a middle text are shown in three columns
                                    if (texts == null || texts.middle == null) {
                                        // Small grey two-column row. The id joins the size, the
                                        // style and both texts; a null texts object writes "null"
                                        // for each text, so the id ends in "_null_null".
                                        val size = DetailsListItemDoubleUiBlock.Size.S
                                        val style = DetailsListItemDoubleUiBlock.Style.GREY
                                        DetailsListItemDoubleUiBlock(
                                            id = "${size}_${style}_${texts?.start}_${texts?.end}",
                                            size = size,
                                            style = style,
                                            textStart = texts?.start.orEmpty(),
                                            textEnd = texts?.end.orEmpty(),
                                        )
                                    } else {
                                        // The id joins the raw texts with underscores. A null
                                        // start or end is written as "null", so start "A", middle
                                        // "B" and a null end give "A_B_null", while the displayed
                                        // text uses an empty string.
                                        DetailsListItemTripleUiBlock(
                                            id = texts.start + "_" + texts.middle + "_" + texts.end,
                                            style = DetailsListItemTripleUiBlock.Style.GREY,
                                            textStart = texts.start.orEmpty(),
                                            textMiddle = texts.middle.orEmpty(),
                                            textEnd = texts.end.orEmpty(),
                                        )
                                    }
                                }
                                else -> {
                                    // Non-default rows build their id the same way as the small
                                    // grey row, but with the L size and BLACK style in front.
                                    val size = DetailsListItemDoubleUiBlock.Size.L
                                    val style = DetailsListItemDoubleUiBlock.Style.BLACK
                                    DetailsListItemDoubleUiBlock(
                                        id = "${size}_${style}_${texts?.start}_${texts?.end}",
                                        size = size,
                                        style = style,
                                        textStart = texts?.start.orEmpty(),
                                        textEnd = texts?.end.orEmpty(),
                                    )
                                }
                            }
                        },
                    )
                    else -> moduleDtoMapper.mapModule(item)
                }
            },
        )
    }

    /**
     * entityId is the rent id for rides and the payment id for payments, so the pay action can be
     * tied to the right record.
     */
    private fun mapPayInfo(entityId: String, payInfoDto: PayInfoDto?): PayInfo? {
        // No pay DTO means nothing to pay, and callers get null instead of an empty PayInfo.
        if (payInfoDto == null) return null
        return PayInfo(
            entityId = entityId,
            title = payInfoDto.title.orEmpty(),
            actionBlock = payInfoDto.action?.let(actionDtoMapper::toUiBlockAction),
            partsPayParamsPayload = payInfoDto.parts?.let { parts ->
                SerializedField(gson.toJson(parts), PayInfoDto.PayInfoPartsDto::class.java)
            },
        )
    }

    /**
     * Public so other mappers can reuse it. A missing value is passed through orZeroInt, and the
     * type string is left to BadgeNotificationType.parse.
     */
    fun mapBadgeNotification(badgeNotificationItemDto: BadgeNotificationItemDto): BadgeNotificationItem {
        return BadgeNotificationItem(
            value = badgeNotificationItemDto.value.orZeroInt(),
            type = BadgeNotificationType.parse(badgeNotificationItemDto.type),
        )
    }

    /**
     * Mirrors mapRides for payments: forward-only page links, one item per DTO, and an empty list
     * when items is null.
     */
    fun mapPayments(response: HistoryPaymentsResponse): HistoryPaymentsData {
        val pageLinks = PageLinks(next = response.links?.next)
        val items = response.items.orEmpty().map { paymentsDto ->
            HistoryPaymentItem(
                id = paymentsDto.id.orEmpty(),
                type = paymentsDto.type.orEmpty(),
                status = paymentsDto.status.orEmpty(),
                paymentDescription = paymentsDto.paymentDescription.orEmpty(),
                subtitle = paymentsDto.subtitle.orEmpty(),
                description = paymentsDto.description.orEmpty(),
                violatedAt = ViolatedAt(
                    date = paymentsDto.violatedAt?.date ?: Date(),
                    title = paymentsDto.violatedAt?.title.orEmpty(),
                ),
                car = mapCarBasic(paymentsDto.car),
                cost = mapCost(paymentsDto.cost),
                fullCost = mapCost(paymentsDto.fullCost),
                payInfo = mapPayInfo(paymentsDto.id.orEmpty(), paymentsDto.pay),
            )
        }
        return HistoryPaymentsData(
            unpaid = response.unpaid.orEmpty(),
            items = items,
            links = pageLinks,
        )
    }

    /**
     * The type string is matched exactly and case-sensitively. Any other value, for example
     * "fine", becomes Unknown("fine") so the raw value is kept. Blocks use map followed by
     * filterNotNull, which drops null module results just as mapNotNull does elsewhere. Unlike
     * ride details, hint and billing blocks are handled here, but rating, label and extras blocks
     * are not. A missing violation date again becomes the time of mapping.
     */
    fun mapPaymentDetails(response: HistoryPaymentDetailsResponse): HistoryPaymentDetailsData {
        return HistoryPaymentDetailsData(
            type = when (val type = response.data?.type.orEmpty()) {
                "violation" -> HistoryPaymentDetailsData.Type.Violation
                "penalty" -> HistoryPaymentDetailsData.Type.Penalty
                "tollRoad" -> HistoryPaymentDetailsData.Type.TollRoad
                "subscription" -> HistoryPaymentDetailsData.Type.Subscription
                else -> HistoryPaymentDetailsData.Type.Unknown(type)
            },
            id = response.data?.id.orEmpty(),
            rentId = response.data?.rent?.id.orEmpty(),
            violatedAt = ViolatedAt(
                date = response.data?.violatedAt?.date ?: Date(),
                title = response.data?.violatedAt?.title.orEmpty(),
            ),
            car = mapCarBasic(response.data?.car),
            blocks = response.data?.items.orEmpty().map { itemDto ->
                when (itemDto) {
                    is RentsHistoryHintDto -> mapHintBlock(itemDto)
                    is RentsHistoryBillingDto -> mapBillingBlock(itemDto)
                    else -> moduleDtoMapper.mapModule(itemDto)
                }
            }.filterNotNull(),
            payInfo = mapPayInfo(
                response.data?.id.orEmpty(),
                response.data?.pay,
            ),
        )
    }
}
