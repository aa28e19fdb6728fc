/*
 * Contract that turns each payment-method DTO variant into an SduiListItemUiBlock, the shared
 * list-row model, so rows of different kinds render the same way. The wallet and card mappers also
 * take a ListItemRightIconVisibility, and most mappers take an optional size.
 */
package ru.belnolor.bank_cards.dto.mapper

import ru.belnolor.bank_cards.domain.entity.ListItemRightIconVisibility
import ru.belnolor.bank_cards.dto.PaymentMethodCardDto
import ru.belnolor.bank_cards.dto.PaymentMethodListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodPromisedPaymentDto
import ru.belnolor.bank_cards.dto.PaymentMethodSduiListItemDto
import ru.belnolor.bank_cards.dto.PaymentMethodWalletDto
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SizeListItemUiBlock

interface PaymentMethodDtoMapper {

    fun mapListItem(
        dto: PaymentMethodListItemDto,
        size: SizeListItemUiBlock?,
    ): SduiListItemUiBlock

    fun mapWallet(
        dto: PaymentMethodWalletDto,
        rightIconVisibility: ListItemRightIconVisibility,
        size: SizeListItemUiBlock?,
    ): SduiListItemUiBlock

    fun mapCard(
        dto: PaymentMethodCardDto,
        rightIconVisibility: ListItemRightIconVisibility,
        size: SizeListItemUiBlock?,
    ): SduiListItemUiBlock

    /**
     * This is the only mapper whose result is nullable, in line with the nullable sduiListItem in
     * its DTO. It takes no size and no right-icon setting.
     */
    fun mapSduiListItem(dto: PaymentMethodSduiListItemDto): SduiListItemUiBlock?

    fun mapPromisedPayment(dto: PaymentMethodPromisedPaymentDto, size: SizeListItemUiBlock?): SduiListItemUiBlock
}
