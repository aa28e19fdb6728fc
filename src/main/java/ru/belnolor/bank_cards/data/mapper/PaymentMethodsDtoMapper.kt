/*
 * Turns a payment-methods server response into UI blocks for the payment method list, and a
 * method-change response into an optional toast. toPaymentMethodListData walks the response
 * modules in order. Payment-method modules go through toModuleBlocks and mapPaymentMethodItems,
 * which pick a PaymentMethodDtoMapper call or createSberPayBlock for each item's subtype. Every
 * other module goes to the shared ModuleDtoMapper. The only outside input besides the DTOs is
 * whether the SberPay app is ready, which decides if the SberPay row appears at all.
 */
package ru.belnolor.bank_cards.data.mapper

import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentMethodChangeResponse
import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentMethodListResponse
import ru.belnolor.bank_cards.data.dto.payment_methods.PaymentMethodsModuleDto
import ru.belnolor.bank_cards.domain.entity.ListItemRightIconVisibility
import ru.belnolor.bank_cards.domain.entity.PaymentMethodListData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodType
import ru.belnolor.bank_cards.dto.PaymentMethodCardDto
import ru.belnolor.bank_cards.dto.PaymentMethodItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodPromisedPaymentDto
import ru.belnolor.bank_cards.dto.PaymentMethodSberPayDto
import ru.belnolor.bank_cards.dto.PaymentMethodSduiListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodWalletDto
import ru.belnolor.bank_cards.dto.mapper.PaymentMethodDtoMapper
import ru.belnolor.common.domain.entity.SpaceUiBlock
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.common.ControlColors
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon
import ru.belnolor.common.domain.entity.sdui.common.ControlState
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SizeListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.StyleListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemLeftConfigurationData
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.R
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.domain.ResourceManager

/**
 * Keeps no state between calls, so the same response and flag always give the same blocks. The
 * injected mappers handle the shared SDUI parts, and resourceManager only supplies the fallback
 * arrow colour.
 */
internal class PaymentMethodsDtoMapper(
    private val moduleMapper: ModuleDtoMapper,
    private val actionMapper: ActionDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
    private val paymentMethodMapper: PaymentMethodDtoMapper,
    private val toastNotificationMapper: ToastNotificationDtoMapper,
    private val resourceManager: ResourceManager,
) {

    /**
     * Items keep the server's order. A null list gives no rows.
     */
    private fun mapPaymentMethodItems(
        items: List<PaymentMethodItemDto>?,
        isSberAppInstalled: Boolean,
    ): List<SduiListItemUiBlock> {
        // Subtypes not listed here, and SberPay items that createSberPayBlock rejects, become null
        // and are dropped by mapNotNull. Wallet rows show every right icon, card rows only the
        // action icon, and all of them use the Big size. SDUI list items keep whatever size and
        // icons mapSduiListItem chooses.
        return items.orEmpty().mapNotNull { paymentMethodItem ->
            when (paymentMethodItem) {
                is PaymentMethodWalletDto -> paymentMethodMapper.mapWallet(
                    dto = paymentMethodItem,
                    rightIconVisibility = ListItemRightIconVisibility.All,
                    size = SizeListItemUiBlock.Big,
                )
                is PaymentMethodPromisedPaymentDto -> paymentMethodMapper.mapPromisedPayment(
                    dto = paymentMethodItem,
                    size = SizeListItemUiBlock.Big,
                )
                is PaymentMethodCardDto -> paymentMethodMapper.mapCard(
                    dto = paymentMethodItem,
                    rightIconVisibility = ListItemRightIconVisibility.Action,
                    size = SizeListItemUiBlock.Big,
                )
                is PaymentMethodSduiListItemDto -> paymentMethodMapper.mapSduiListItem(
                    dto = paymentMethodItem,
                )
                is PaymentMethodSberPayDto -> createSberPayBlock(
                    sberPayDto = paymentMethodItem,
                    isSberAppInstalled = isSberAppInstalled,
                )
                else -> null
            }
        }
    }

    /**
     * Each payment-methods module always yields exactly two blocks: a list group, then a spacer.
     * For example, two such modules followed by one other mapped module give five blocks.
     */
    private fun toModuleBlocks(
        moduleDto: PaymentMethodsModuleDto,
        isSberAppInstalled: Boolean,
    ): List<UiBlock> {
        // The group id is the module DTO's string form.
        return buildList {
            add(
                SduiListItemGroupUiBlock(
                    id = moduleDto.toString(),
                    items = mapPaymentMethodItems(
                        items = moduleDto.items,
                        isSberAppInstalled = isSberAppInstalled,
                    ),
                ),
            )
            // Trailing space separates this group from the next module's blocks.
            add(SpaceUiBlock(Dimens.dimen20))
        }
    }

    /**
     * Builds the SberPay row by hand instead of through PaymentMethodDtoMapper. That is why it has
     * its own icon, subtitle, arrow colour and tap action.
     */
    private fun createSberPayBlock(
        sberPayDto: PaymentMethodSberPayDto?,
        isSberAppInstalled: Boolean,
    ): SduiListItemUiBlock? {
        // A SberPay item from the server is hidden unless the app is also ready. Returning null
        // here makes mapPaymentMethodItems drop the row.
        return if (sberPayDto != null && isSberAppInstalled) {
            // The same state is used for the row and for the arrow's colour entry, so the colour
            // applies in the state the row is drawn in.
            val state = ControlState.NORMAL
            // The fixed id PaymentMethodType.SBER_PAY.value gives this row the same id in every
            // response. Missing title or subtitle text becomes an empty string. The arrow colour
            // is parsed from the DTO, with default_arrow_color from resources as the fallback.
            SduiListItemUiBlock(
                id = PaymentMethodType.SBER_PAY.value,
                size = SizeListItemUiBlock.Big,
                style = StyleListItemUiBlock.Main,
                state = state,
                leftIcon = ControlIcon.Url(
                    url = sberPayDto.iconUrl.toIconUrl(),
                ),
                leftConfigurationData = ListItemLeftConfigurationData(
                    title = sberPayDto.title.orEmpty(),
                    subtitle = ListItemLeftConfigurationData.ListItemLeftSubtitle(
                        text = sberPayDto.subtitle?.text.orEmpty(),
                        iconUrl = sberPayDto.subtitle?.icon.toIconUrl(),
                    ),
                ),
                rightConfigurationData = ListItemRightConfigurationData.TextIcon(
                    icon = ControlIcon.Drawable(
                        resId = R.drawable.ic_arrow_right,
                        colorStates = listOf(
                            ControlColors(
                                value = sberPayDto.arrowColor.parseColor(
                                    default = resourceManager.getInt(R.color.default_arrow_color),
                                ),
                                state = state,
                            ),
                        ),
                    ),
                ),
                emptyList(),
                emptyList(),
                controlUiBlockAction = actionMapper.toUiBlockAction(sberPayDto.action)?.let { action ->
                    ControlUiBlockAction.Tap(
                        action = action,
                    )
                },
            )
        } else {
            // Reached when the DTO is null or the SberPay app is not ready.
            null
        }
    }

    /**
     * isSberAppInstalled is passed down unchanged to every payment-methods module.
     */
    fun toPaymentMethodListData(
        response: PaymentMethodListResponse,
        isSberAppInstalled: Boolean,
    ): PaymentMethodListData {
        // A missing module list gives empty uiBlocks, but the button is still mapped.
        val modules = response.modules.orEmpty()

        // flatMap keeps the modules in order. Other modules add one block, or none when
        // moduleMapper returns null.
        val modulesUiBlocks = modules.flatMap { moduleDto ->
            when (moduleDto) {
                is PaymentMethodsModuleDto -> toModuleBlocks(
                    moduleDto = moduleDto,
                    isSberAppInstalled = isSberAppInstalled,
                )
                else -> listOfNotNull(
                    moduleMapper.mapModule(
                        dto = moduleDto,
                    ),
                )
            }
        }.toList()

        // The button is included only when the response has one.
        return PaymentMethodListData(
            uiBlocks = modulesUiBlocks,
            button = response.button?.let(buttonMapper::toUiBlock),
        )
    }

    /**
     * Returns null when the change response carries no notification.
     */
    fun toNotificationBlock(response: PaymentMethodChangeResponse): ToastNotificationUiBlock? {
        return response.notification?.let(toastNotificationMapper::mapToUiBlock)
    }
}
