/*
 * Turns the subscriptions response into SubscriptionsData for the screen. mapSubscriptions walks
 * each subscription, and each of its blocks is dispatched by runtime type either to one of the
 * local block mappers or, when none of the four type checks match, to the shared module mapper.
 * Buttons, actions, labels and toasts are handed to the injected component mappers. Null strings,
 * lists and flags become empty strings, empty lists or false along the way, so the lists built
 * here are never null. Toast mapping is a separate entry point that takes the subscription status
 * response.
 */
package ru.belnolor.account_subscriptions.data.mapper

import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.data.dto.ActionsListItemBlockDto
import ru.belnolor.account_subscriptions.data.dto.CarouselBenefitsBlockDto
import ru.belnolor.account_subscriptions.data.dto.PaidProblemsBlockDto
import ru.belnolor.account_subscriptions.data.dto.SubscriptionStatusResponseDto
import ru.belnolor.account_subscriptions.data.dto.SubscriptionsResponse
import ru.belnolor.account_subscriptions.domain.entity.ActionsListItemUiBlock
import ru.belnolor.account_subscriptions.domain.entity.CarouselBenefitsUiBlock
import ru.belnolor.account_subscriptions.domain.entity.PaidProblemsUiBlock
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionLabelsGroupUiBlock
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionsData
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.LabelItemDto
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SduiLabelDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

@Deprecated("")
class SubscriptionsDtoMapper(
    private val moduleDtoMapper: ModuleDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
    private val actionDtoMapper: ActionDtoMapper,
    private val resourceManager: ResourceManager,
    private val sduiLabelDtoMapper: SduiLabelDtoMapper,
    private val toastNotificationDtoMapper: ToastNotificationDtoMapper
) {

    /**
     * The arrow is hidden only when the server says so; a missing or null flag shows it.
     */
    private fun mapActionListItem(dto: ActionsListItemBlockDto.ActionListItemDto) =
        ActionsListItemUiBlock.ActionListItem(
            isArrowHidden = dto.arrow?.isHidden.orFalse(),
            title = dto.title.orEmpty(),
            subtitle = mapSubtitle(dto.subtitle),
            action = actionDtoMapper.toUiBlockAction(dto.action)
        )

    private fun mapActionsListItemBlock(
        blockDto: ActionsListItemBlockDto
    ): ActionsListItemUiBlock {
        // A null items list yields an empty block rather than null, and entries keep their server
        // order.
        val items = blockDto.items?.map { mapActionListItem(it) }.orEmpty()
        return ActionsListItemUiBlock(items)
    }

    /**
     * Returns null when the server sends no subtitle, so the item shows none; a subtitle with null
     * text still gets an empty string.
     */
    private fun mapSubtitle(subtitle: ActionsListItemBlockDto.SubtitleDto?) = subtitle?.let {
        ActionsListItemUiBlock.Subtitle(
            icon = it.icon?.url.toIconUrl(),
            text = it.text.orEmpty()
        )
    }

    private fun mapBenefit(dto: CarouselBenefitsBlockDto.BenefitDto) =
        CarouselBenefitsUiBlock.Benefit(
            title = dto.title.orEmpty(),
            iconUrl = dto.iconUrl.toIconUrl()
        )

    /**
     * Benefit lists nest: each list has its own title and icon plus its benefits, and a null
     * benefits list becomes empty.
     */
    private fun mapBenefitList(dto: CarouselBenefitsBlockDto.BenefitListDto) =
        CarouselBenefitsUiBlock.BenefitList(
            title = dto.title.orEmpty(),
            iconUrl = dto.iconUrl.toIconUrl(),
            items = dto.items?.map { mapBenefit(it) }.orEmpty()
        )

    /**
     * A carousel without a button keeps a null button through mapButton instead of failing.
     */
    private fun mapCarouselBenefitsBlock(blockDto: CarouselBenefitsBlockDto): CarouselBenefitsUiBlock {
        val items = blockDto.items?.map { mapBenefitList(it) }.orEmpty()
        return CarouselBenefitsUiBlock(
            title = blockDto.title.orEmpty(),
            subtitle = blockDto.subtitle.orEmpty(),
            additionalSubtitle = blockDto.additionalSubtitle.orEmpty(),
            imageUrl = blockDto.imageUrl.toIconUrl(),
            items = items,
            button = mapButton(blockDto.button)
        )
    }

    /**
     * Each label goes through the shared SDUI label mapper; null labels give an empty group.
     */
    private fun mapSubscriptionLabelsGroup(dto: LabelItemDto) = SubscriptionLabelsGroupUiBlock(
        labels = dto.labels?.map { sduiLabelDtoMapper.map(it) }.orEmpty()
    )

    /**
     * parseColor receives the paid_problems_background resource color as its fallback argument,
     * resolved through the resource manager on every call.
     */
    private fun mapPaidProblemsBlock(blockDto: PaidProblemsBlockDto) =
        PaidProblemsUiBlock(
            title = blockDto.title.orEmpty(),
            subtitle = blockDto.subtitle.orEmpty(),
            backgroundColor = blockDto.backgroundColor.parseColor(
                resourceManager.getInt(R.color.paid_problems_background)
            ),
            button = mapButton(blockDto.button)
        )

    private fun mapSubscriptionItem(subscriptionDto: SubscriptionsResponse.SubscriptionDto): SubscriptionsData.Item {
        // Only a DTO matching none of the four checks reaches the module mapper, and mapNotNull
        // drops any null it returns. For example, three blocks where the module mapper returns
        // null for one of them yield two ui blocks.
        val blocks = subscriptionDto.blocks?.mapNotNull { dto ->
            when (dto) {
                is ActionsListItemBlockDto -> mapActionsListItemBlock(dto)
                is CarouselBenefitsBlockDto -> mapCarouselBenefitsBlock(dto)
                is PaidProblemsBlockDto -> mapPaidProblemsBlock(dto)
                is LabelItemDto -> mapSubscriptionLabelsGroup(dto)
                // Any other module type goes through the shared module mapper
                else -> moduleDtoMapper.mapModule(dto)
            }
        }.orEmpty()
        // The SDUI modules and buttons are always empty here, since this response carries
        // neither.
        return SubscriptionsData.Item(
            title = subscriptionDto.title.orEmpty(),
            iconUrl = subscriptionDto.iconUrl.toIconUrl(),
            isSelected = subscriptionDto.isSelected.orFalse(),
            uiBlocks = blocks,
            buttons = buttonDtoMapper.toUiBlocks(subscriptionDto.buttons),
            sduiModules = emptyList<Any>(),
            sduiButtons = emptyList<Any>()
        )
    }

    /**
     * Shared by the carousel and paid-problems mappers; a null button stays null and is never
     * passed to the button mapper.
     */
    private fun mapButton(button: ButtonItemDto?) = button?.let {
        buttonDtoMapper.toUiBlock(it)
    }

    /**
     * Public entry point: a null items list gives SubscriptionsData with no items, and
     * subscriptions keep their server order.
     */
    fun mapSubscriptions(response: SubscriptionsResponse): SubscriptionsData {
        return SubscriptionsData(
            items = response.items?.map { mapSubscriptionItem(it) }.orEmpty()
        )
    }

    /**
     * Returns null when the status response has no notification; otherwise it returns the block
     * built by the toast mapper.
     */
    internal fun mapToastNotification(response: SubscriptionStatusResponseDto): ToastNotificationUiBlock? =
        response.notification?.let { toastNotificationDtoMapper.mapToUiBlock(it) }
}
