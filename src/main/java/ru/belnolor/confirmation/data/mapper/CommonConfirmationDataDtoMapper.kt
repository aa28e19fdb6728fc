/*
 * Turns a server ConfirmationResponse into CommonConfirmationData, which holds a title, a list of
 * UI blocks, an action button and optional analytics data. Each module goes through
 * ModuleDtoMapper, except payment-method modules. A payment-method module expands into a header
 * group followed by an SDUI list of payment items, built with PaymentMethodDtoMapper. The button's
 * missing texts fall back to caller-supplied defaults. If the response has no button at all, a
 * fixed "accept" button is built from those defaults instead.
 */
package ru.belnolor.confirmation.data.mapper

import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.bank_cards.domain.entity.ListItemRightIconVisibility
import ru.belnolor.bank_cards.dto.PaymentMethodCardDto
import ru.belnolor.bank_cards.dto.PaymentMethodItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodPromisedPaymentDto
import ru.belnolor.bank_cards.dto.PaymentMethodSduiListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodWalletDto
import ru.belnolor.bank_cards.dto.mapper.PaymentMethodDtoMapper
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.domain.entity.ListItemsGroupUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SizeListItemUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.confirmation.data.dto.ConfirmationResponse
import ru.belnolor.confirmation.data.dto.PaymentMethodsDto
import ru.belnolor.confirmation.domain.entity.CommonConfirmationData
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.getOrNull

class CommonConfirmationDataDtoMapper(
    private val moduleMapper: ModuleDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
    private val analyticsEventsMapper: AnalyticsEventsMapper,
    private val paymentMethodMapper: PaymentMethodDtoMapper,
) {

    /**
     * The default title and subtitle providers are called only when they are needed. That happens
     * when the response button lacks those fields or when the fallback accept button is built.
     */
    fun toConfirmationData(
        response: ConfirmationResponse,
        actionButtonDefaultTitleProvider: () -> String,
        actionButtonDefaultSubTitleProvider: () -> String
    ): CommonConfirmationData {
        val title = response.title.orEmpty()
        // Blocks keep the order of the modules. A null modules list gives an empty block list, and
        // modules that the module mapper turns into null are skipped.
        val uiBlocks = buildList {
            response.modules?.let { modules ->
                modules.forEach {
                    // A payment-methods module produces two blocks, a header and then its items,
                    // so it is added with addAll instead of going through the module mapper.
                    if (it is PaymentMethodsDto) {
                        addAll(mapPaymentMethods(it))
                    } else {
                        moduleMapper.mapModule(it)?.let { block -> add(block) }
                    }
                }
            }
        }
        // Before the copy goes to the button mapper, a missing title or subtitle takes the
        // provider default. A missing action becomes an Ok action with no id and no params. For
        // example, a button with title "Pay" and no subtitle keeps "Pay" and gets the default
        // subtitle.
        val actionButton = response.buttonRentStart?.copy(
            title = response.buttonRentStart.title ?: actionButtonDefaultTitleProvider(),
            subTitle = response.buttonRentStart.subTitle ?: actionButtonDefaultSubTitleProvider(),
            action = response.buttonRentStart.action ?: ActionDto.Ok(actionId = null, params = null)
        )?.let(buttonMapper::toUiBlock) ?: ActionButtonUiBlock(
            "accept",
            title = actionButtonDefaultTitleProvider(),
            subTitle = actionButtonDefaultSubTitleProvider()
        )
        // Analytics data stays null when the response carries no analytics events.
        val analyticsData = response.analyticsEventsWithParameters?.let {
            analyticsEventsMapper.toData(paramsEvents = it)
        }
        return CommonConfirmationData(
            title = title,
            uiBlocks = uiBlocks,
            actionButton = actionButton,
            analyticsData = analyticsData
        )
    }

    /**
     * The header group has no child blocks. It carries only the title and the optional additional
     * subtitle, and the items follow in a separate group. The fixed ids tell the two blocks apart.
     */
    private fun mapPaymentMethods(dto: PaymentMethodsDto): List<UiBlock> = buildList {
        add(
            ListItemsGroupUiBlock(
                id = "paymentMethodsTitle",
                title = dto.title.orEmpty(),
                additionalSubtitle = dto.additionalSubtitle?.let(moduleMapper::mapAdditionalSubtitle),
                blocks = emptyList()
            )
        )
        add(
            SduiListItemGroupUiBlock(
                id = "paymentMethodsItems",
                items = mapPaymentMethodItems(dto.items)
            )
        )
    }

    /**
     * A null items list gives an empty list. Any item whose subtype matches none of the branches
     * becomes null and is dropped, and the remaining items keep their order.
     */
    private fun mapPaymentMethodItems(
        itemsDto: List<PaymentMethodItemDto>?
    ): List<SduiListItemUiBlock> = itemsDto?.mapNotNull {
        when (it) {
            is PaymentMethodCardDto -> {
                // Cards and wallets get the Action right-icon visibility at medium size. Plain
                // list items are medium but get no right-icon setting here.
                paymentMethodMapper.mapCard(
                    dto = it,
                    rightIconVisibility = ListItemRightIconVisibility.Action,
                    size = SizeListItemUiBlock.Medium
                )
            }
            is PaymentMethodWalletDto -> {
                paymentMethodMapper.mapWallet(
                    dto = it,
                    rightIconVisibility = ListItemRightIconVisibility.Action,
                    size = SizeListItemUiBlock.Medium
                )
            }
            is PaymentMethodListItemDto -> {
                paymentMethodMapper.mapListItem(dto = it, size = SizeListItemUiBlock.Medium)
            }
            is PaymentMethodPromisedPaymentDto -> {
                // A promised-payment item appears only while that feature toggle is enabled;
                // otherwise getOrNull yields null and the item is dropped.
                Feature.PromisedPayment.getOrNull(isEnabled = {
                    paymentMethodMapper.mapPromisedPayment(
                        dto = it,
                        size = SizeListItemUiBlock.Medium
                    )
                })
            }
            is PaymentMethodSduiListItemDto -> {
                // No size is passed for SDUI list items here, unlike the other branches.
                paymentMethodMapper.mapSduiListItem(dto = it)
            }
            else -> null
        }
    } ?: emptyList()
}
