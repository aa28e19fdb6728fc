/*
 * Builds SDUI list-item blocks from payment-method DTOs: cards, wallets, promised payments, plain
 * list items and nested server-driven items. Each of the four direct builders first resolves the
 * DTO action through actionDtoMapper. That result decides the right-hand arrow (through
 * createArrowIcon) and whether the block gets a Tap action. Taps on cards, wallets and promised
 * payments carry a serialized PaymentMethodPayloadParams naming the method type; plain list-item
 * taps carry none. These four builders default a null size to Big and use the Main style, while
 * nested SDUI items are left entirely to listItemDtoMapper.
 */
package ru.belnolor.bank_cards.data.mapper

import ru.belnolor.bank_cards.domain.entity.ListItemRightIconVisibility
import ru.belnolor.bank_cards.domain.entity.PaymentMethodPayloadParams
import ru.belnolor.bank_cards.domain.entity.PaymentMethodType
import ru.belnolor.bank_cards.dto.PaymentMethodCardDto
import ru.belnolor.bank_cards.dto.PaymentMethodListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodPromisedPaymentDto
import ru.belnolor.bank_cards.dto.PaymentMethodSduiListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodWalletDto
import ru.belnolor.bank_cards.dto.mapper.PaymentMethodDtoMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.common.ControlColors
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon
import ru.belnolor.common.domain.entity.sdui.common.ControlState
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SizeListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.StyleListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemLeftConfigurationData
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.R
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

/**
 * The injected mappers convert actions, badges and nested SDUI items. fieldSerializer encodes tap
 * payloads, and resourceManager supplies the fallback arrow color.
 */
class PaymentMethodDtoMapperImpl(
    private val actionDtoMapper: ActionDtoMapper,
    private val listItemDtoMapper: ListItemDtoMapper,
    private val badgeDtoMapper: BadgeDtoMapper,
    private val fieldSerializer: FieldSerializer,
    private val resourceManager: ResourceManager
) : PaymentMethodDtoMapper {

    /**
     * The caller's rightIconVisibility decides whether the arrow depends on an action existing.
     */
    override fun mapCard(
        dto: PaymentMethodCardDto,
        rightIconVisibility: ListItemRightIconVisibility,
        size: SizeListItemUiBlock?
    ): SduiListItemUiBlock {
        val titleText = dto.title.orEmpty()
        val subTitleText = dto.subtitle?.text.orEmpty()
        // When id is null, the title and subtitle text are joined. For example, "Visa" and "*1234"
        // give "Visa*1234", but the payload's cardId stays empty in that case.
        val id = dto.id ?: "$titleText$subTitleText"
        val action = actionDtoMapper.toUiBlockAction(dto.action)
        // The payload is serialized even when action is null, but it is only attached inside the
        // Tap below.
        val additionalPayload = fieldSerializer.serialize(
            value = PaymentMethodPayloadParams(
                type = PaymentMethodType.CARD.value,
                bankCard = PaymentMethodPayloadParams.BankCard(
                    cardId = dto.id.orEmpty(),
                    title = titleText,
                    isMain = dto.isMain.orFalse()
                )
            )
        )
        return SduiListItemUiBlock(
            id = id,
            size = size ?: SizeListItemUiBlock.Big,
            style = StyleListItemUiBlock.Main,
            state = ControlState.NORMAL,
            leftIcon = ControlIcon.Url(url = dto.iconUrl.toIconUrl()),
            leftConfigurationData = ListItemLeftConfigurationData(
                title = titleText,
                subtitle = ListItemLeftConfigurationData.ListItemLeftSubtitle(
                    text = subTitleText,
                    iconUrl = dto.subtitle?.icon.toIconUrl()
                )
            ),
            rightConfigurationData = ListItemRightConfigurationData.TextIcon(
                icon = createArrowIcon(
                    arrowColor = dto.arrowColor,
                    action = action,
                    rightIconVisibility = rightIconVisibility
                )
            ),
            emptyList(),
            emptyList(),
            controlUiBlockAction = action?.let {
                // When there is no action, controlUiBlockAction stays null and the serialized
                // payload goes unused.
                ControlUiBlockAction.Tap(
                    action = it,
                    additionalPayload = additionalPayload
                )
            }
        )
    }

    /**
     * Returns null when the DTO has no nested sduiListItem. Otherwise the whole layout comes from
     * listItemDtoMapper, so none of this class's size, style or arrow rules apply.
     */
    override fun mapSduiListItem(dto: PaymentMethodSduiListItemDto): SduiListItemUiBlock? {
        return dto.sduiListItem?.let {
            listItemDtoMapper.mapListItem(it)
        }
    }

    override fun mapListItem(
        dto: PaymentMethodListItemDto,
        size: SizeListItemUiBlock?
    ): SduiListItemUiBlock {
        // Unlike the other builders, this one passes analytics events along with the action, and a
        // null event list is passed as empty.
        val action = actionDtoMapper.toUiBlockAction(
            dto = dto.action,
            analyticsEvents = dto.analyticsEventsWithParams.orEmpty()
        )
        // A null id falls back to the DTO's toString(), so the id follows that class's string
        // form. The arrow visibility is fixed to Action, so the arrow appears only when an action
        // resolved.
        return SduiListItemUiBlock(
            id = dto.id ?: dto.toString(),
            size = size ?: SizeListItemUiBlock.Big,
            style = StyleListItemUiBlock.Main,
            state = ControlState.NORMAL,
            leftIcon = ControlIcon.Url(url = dto.iconUrl.toIconUrl()),
            leftConfigurationData = ListItemLeftConfigurationData(
                title = dto.title.orEmpty(),
                subtitle = ListItemLeftConfigurationData.ListItemLeftSubtitle(
                    text = dto.subTitle.orEmpty()
                )
            ),
            rightConfigurationData = ListItemRightConfigurationData.TextIcon(
                icon = createArrowIcon(dto.arrowColor, action, ListItemRightIconVisibility.Action),
                title = dto.additionalTitle.orEmpty(),
                subtitle = dto.additionalSubtitle.orEmpty()
            ),
            emptyList(),
            emptyList(),
            controlUiBlockAction = action?.let {
                // This Tap carries no additional payload, unlike the card, wallet and
                // promised-payment taps.
                ControlUiBlockAction.Tap(it)
            }
        )
    }

    /**
     * The arrow visibility is fixed to All, so the arrow appears even when no action resolved.
     */
    override fun mapPromisedPayment(
        dto: PaymentMethodPromisedPaymentDto,
        size: SizeListItemUiBlock?
    ): SduiListItemUiBlock {
        // The type's value serves as both the block id and the payload type, so every
        // promised-payment block gets the same id.
        val type = PaymentMethodType.PROMISED_PAYMENT
        val action = actionDtoMapper.toUiBlockAction(dto.action)
        val additionalPayload = fieldSerializer.serialize(
            value = PaymentMethodPayloadParams(type.value)
        )
        return SduiListItemUiBlock(
            id = type.value,
            size = size ?: SizeListItemUiBlock.Big,
            style = StyleListItemUiBlock.Main,
            state = ControlState.NORMAL,
            leftIcon = ControlIcon.Url(url = dto.iconUrl.toIconUrl()),
            leftConfigurationData = ListItemLeftConfigurationData(
                title = dto.title.orEmpty(),
                subtitle = ListItemLeftConfigurationData.ListItemLeftSubtitle(
                    text = dto.subtitle.orEmpty()
                )
            ),
            rightConfigurationData = ListItemRightConfigurationData.TextIcon(
                icon = createArrowIcon(
                    dto.arrowColor,
                    action,
                    ListItemRightIconVisibility.All
                )
            ),
            controlUiBlockAction = action?.let {
                ControlUiBlockAction.Tap(
                    action = it,
                    additionalPayload = additionalPayload
                )
            }
        )
    }

    /**
     * This is the only builder whose state follows the action: a null action gives DISABLED,
     * otherwise NORMAL.
     */
    override fun mapWallet(
        dto: PaymentMethodWalletDto,
        rightIconVisibility: ListItemRightIconVisibility,
        size: SizeListItemUiBlock?
    ): SduiListItemUiBlock {
        val action = actionDtoMapper.toUiBlockAction(dto.action)
        val additionalPayload = fieldSerializer.serialize(
            value = PaymentMethodPayloadParams(PaymentMethodType.WALLET.value)
        )
        // The block id is the wallet type value, so every wallet block shares it. The subtitle
        // holds only badges: any badge the badge mapper returns null for is dropped, and a null
        // badge list becomes empty.
        return SduiListItemUiBlock(
            id = PaymentMethodType.WALLET.value,
            size = size ?: SizeListItemUiBlock.Big,
            style = StyleListItemUiBlock.Main,
            state = if (action == null) ControlState.DISABLED else ControlState.NORMAL,
            leftIcon = ControlIcon.Url(url = dto.iconUrl.toIconUrl()),
            leftConfigurationData = ListItemLeftConfigurationData(
                title = dto.title.orEmpty(),
                subtitle = ListItemLeftConfigurationData.ListItemLeftSubtitle(
                    badges = dto.badges?.mapNotNull(badgeDtoMapper::toBadge).orEmpty()
                )
            ),
            rightConfigurationData = ListItemRightConfigurationData.TextIcon(
                icon = createArrowIcon(
                    arrowColor = dto.arrowColor,
                    action = action,
                    rightIconVisibility = rightIconVisibility
                )
            ),
            controlUiBlockAction = action?.let {
                ControlUiBlockAction.Tap(
                    action = it,
                    additionalPayload = additionalPayload
                )
            }
        )
    }

    /**
     * Returns a tinted arrow drawable when the visibility rule allows it, otherwise null, which
     * leaves TextIcon's icon empty.
     */
    private fun createArrowIcon(
        arrowColor: String?,
        action: UiBlockAction?,
        rightIconVisibility: ListItemRightIconVisibility
    ): ControlIcon.Drawable? {
        // && binds tighter than ||, so this reads as (Action and a non-null action) or All. For
        // example, Action with a null action gives false, while All with a null action gives true.
        // Any other visibility value gives false.
        val needShow =
            rightIconVisibility is ListItemRightIconVisibility.Action && action != null
                || rightIconVisibility is ListItemRightIconVisibility.All
        return if (needShow) {
            // Only a color for the NORMAL state is supplied. arrowColor goes to parseColor with
            // the resource color R.color.j passed as the fallback.
            ControlIcon.Drawable(
                resId = R.drawable.l,
                colorStates = listOf(
                    ControlColors(
                        value = arrowColor.parseColor(resourceManager.getInt(R.color.j)),
                        state = ControlState.NORMAL
                    )
                )
            )
        } else {
            null
        }
    }
}
