/*
 * Converts the shaker challenge's network responses into domain entities, with one method each for
 * the draw, prize details, result, prize list and status responses. Each method is a pure function
 * of its argument, so the methods need no call order and share no state. Common parts (headers,
 * generic modules, buttons, backgrounds, icons, actions, analytics) go to the injected mappers.
 * Promo and timer modules are built inline. Missing text and lists become empty strings or empty
 * lists via orEmpty, while the header in the first three methods and the status icon stay null.
 */
package ru.belnolor.challenge_shaker.data.mapper

import java.util.Date
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerDrawResponse
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerResultResponse
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerStatusResponse
import ru.belnolor.challenge_shaker.data.dto.ShakerPrizeDetailsResponse
import ru.belnolor.challenge_shaker.data.dto.modules.PromoModuleDto
import ru.belnolor.challenge_shaker.data.dto.modules.TimerModuleDto
import ru.belnolor.challenge_shaker.data.dto.prizes.ChallengeShakerPrizesResponse
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerDrawData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizesData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerState
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerStatus
import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeDetailsData
import ru.belnolor.challenge_shaker.domain.entity.blocks.PromoUiBlock
import ru.belnolor.challenge_shaker.domain.entity.blocks.TimerUiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.TypedIconDtoMapper
import ru.belnolor.network.entity.toUrl
import ru.belnolor.util.extensions.orFalse

/**
 * Holds no mutable state of its own and only forwards to the injected mappers;
 * ShakerPrizeDtoMapper handles the prize in mapStatus.
 */
internal class ChallengeShakerMapper(
    private val headerMapper: HeaderDtoMapper,
    private val moduleMapper: ModuleDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
    private val backgroundMapper: BackgroundDtoMapper,
    private val typedIconMapper: TypedIconDtoMapper,
    private val shakerPrizeMapper: ShakerPrizeDtoMapper,
    private val analyticsMapper: AnalyticsEventsMapper,
    private val actionMapper: ActionDtoMapper
) {

    /**
     * Modules for which moduleMapper returns null are dropped by mapNotNull, and a null modules or
     * buttons list becomes an empty list. Analytics parameters go to the analytics mapper as is,
     * even when null.
     */
    fun mapDraw(response: ChallengeShakerDrawResponse) = ChallengeShakerDrawData(
        header = response.header?.let(headerMapper::map),
        blocks = response.modules?.mapNotNull {
            // Promo modules are handled here instead of by the generic module mapper; every other
            // module type goes to moduleMapper.mapModule.
            when (it) {
                is PromoModuleDto -> it.run {
                    // A missing id falls back to the text, so text "SPRING" gives id "SPRING";
                    // with both missing the id is the empty string.
                    PromoUiBlock(
                        id = id ?: text.orEmpty(),
                        imageUrl = imageUrl.toUrl(),
                        text = text.orEmpty(),
                        code = code.orEmpty(),
                        background = backgroundMapper.toBackground(background)
                    )
                }
                else -> moduleMapper.mapModule(it)
            }
        }.orEmpty(),
        buttons = response.buttons?.map { button -> buttonMapper.toUiBlock(button) }.orEmpty(),
        showClosestCar = response.shouldShowNearestCarOnExit.orFalse(),
        analyticsData = analyticsMapper.toParamsData(response.analyticsEventsWithParameters)
    )

    /**
     * Handles modules, buttons and analytics as mapDraw does, but has no nearest-car flag.
     */
    fun mapPrizeDetails(response: ShakerPrizeDetailsResponse) = ShakerPrizeDetailsData(
        header = response.header?.let(headerMapper::map),
        blocks = response.modules?.mapNotNull {
            when (it) {
                is PromoModuleDto -> it.run {
                    // Built in the same way as the promo block in mapDraw, so a change to promo
                    // mapping belongs in both places.
                    PromoUiBlock(
                        id = id ?: text.orEmpty(),
                        imageUrl = imageUrl.toUrl(),
                        text = text.orEmpty(),
                        code = code.orEmpty(),
                        background = backgroundMapper.toBackground(background)
                    )
                }
                else -> moduleMapper.mapModule(it)
            }
        }.orEmpty(),
        buttons = response.buttons?.map { button -> buttonMapper.toUiBlock(button) }.orEmpty(),
        analyticsData = analyticsMapper.toParamsData(response.analyticsEventsWithParameters)
    )

    /**
     * Timer modules are built inline; all other module types go to moduleMapper.mapModule, and a
     * null result is dropped.
     */
    fun mapResult(response: ChallengeShakerResultResponse) = ChallengeShakerResultData(
        header = response.header?.let(headerMapper::map),
        blocks = response.modules?.mapNotNull {
            when (it) {
                is TimerModuleDto -> it.run {
                    // The id fallback joins subtitle and title with no separator, e.g. subtitle
                    // "Until Friday" and title "-20%" give "Until Friday-20%". A missing endAt
                    // sets the deadline to the moment of mapping. The title feeds discount and the
                    // subtitle feeds disclaimer.
                    TimerUiBlock(
                        id = id ?: "$subtitle$title",
                        discount = title.orEmpty(),
                        disclaimer = subtitle.orEmpty(),
                        deadline = endAt?.toDate() ?: Date(),
                        deadlineDescription = deadlineDescription.orEmpty(),
                        imageUrl = imageUrl.toUrl(),
                        background = backgroundMapper.toBackground(background),
                        code = code.orEmpty()
                    )
                }
                else -> moduleMapper.mapModule(it)
            }
        }.orEmpty(),
        buttons = response.buttons?.map { button -> buttonMapper.toUiBlock(button) }.orEmpty(),
        analyticsData = analyticsMapper.toParamsData(response.analyticsEventsWithParameters)
    )

    /**
     * Unlike the other methods, the header, about and placeholder objects are built even when
     * their response parts are null, with empty strings in their text fields. The about action is
     * kept only when the action mapper returns UiBlockAction.UrlApp; any other action type becomes
     * null.
     */
    fun mapPrizes(response: ChallengeShakerPrizesResponse) = ChallengeShakerPrizesData(
        header = response.header.let { header ->
            ChallengeShakerPrizesData.Header(
                about = header?.about.let { about ->
                    ChallengeShakerPrizesData.Header.About(
                        iconUrl = about?.iconUrl.toUrl(),
                        action = actionMapper.toUiBlockAction(about?.action) as? UiBlockAction.UrlApp
                    )
                },
                subtitle = header?.subtitle.orEmpty(),
                title = header?.title.orEmpty()
            )
        },
        items = response.items?.map { item ->
            item.run {
                // A null status becomes UNKNOWN without calling fromString.
                ChallengeShakerPrizesData.Item(
                    description = description.orEmpty(),
                    id = id.orEmpty(),
                    imageUrl = imageUrl.toUrl(),
                    status = status?.let { ChallengeShakerPrizesData.Item.Status.fromString(it) }
                        ?: ChallengeShakerPrizesData.Item.Status.UNKNOWN,
                    subtitle = subtitle.orEmpty(),
                    title = title.orEmpty()
                )
            }
        }.orEmpty(),
        placeholder = response.placeholder.let {
            ChallengeShakerPrizesData.Placeholder(
                description = it?.description.orEmpty(),
                imageUrl = it?.imageUrl.toUrl()
            )
        }
    )

    /**
     * The status string must match exactly, case included: "available" gives AVAILABLE, while
     * "Available", null or any other value gives DISABLED. The prize is passed on even when null.
     */
    fun mapStatus(response: ChallengeShakerStatusResponse) = ChallengeShakerStatus(
        id = response.challengeId.orEmpty(),
        state = when (response.status) {
            "static" -> ChallengeShakerState.STATIC
            "available" -> ChallengeShakerState.AVAILABLE
            "unavailable" -> ChallengeShakerState.UNAVAILABLE
            else -> ChallengeShakerState.DISABLED
        },
        icon = response.icon?.let(typedIconMapper::toComponentIcon),
        prize = shakerPrizeMapper.mapPrize(response.prize),
        tip = response.tip.orEmpty(),
        uiBlockAction = actionMapper.toUiBlockAction(response.action)
    )
}
