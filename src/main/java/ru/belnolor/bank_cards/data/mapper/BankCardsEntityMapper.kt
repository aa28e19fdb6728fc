/*
 * Turns a cards response into domain entities. Each card DTO becomes a BankCard with empty-string
 * defaults, and the SberPay block becomes SberPayInfo only when it carries some text.
 */
package ru.belnolor.bank_cards.data.mapper

import ru.belnolor.bank_cards.data.dto.BankCardDto
import ru.belnolor.bank_cards.data.dto.BankCardsResponse
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.entity.SberPayInfo
import ru.belnolor.network.entity.toIconUrl

class BankCardsEntityMapper {

    private fun mapCard(dto: BankCardDto): BankCard {
        // The type is SBERPAY only for the exact string "sberPay". A card is default only when
        // main equals 1, so both null and 0 mean not default.
        return BankCard(
            id = dto.id.orEmpty(),
            type = if (dto.type == "sberPay") BankCard.Type.SBERPAY else BankCard.Type.CARD,
            pan = dto.pan.orEmpty(),
            title = dto.title.orEmpty(),
            isDefault = dto.main == 1,
            iconImage = dto.iconUrl.toIconUrl()
        )
    }

    fun mapCardsInfo(response: BankCardsResponse): BankCardsInfo {
        // A null card list maps to an empty list. A SberPay block whose title and subtitle are
        // both null or blank is dropped, which leaves sberPayInfo null.
        return BankCardsInfo(
            cards = response.cards
                .orEmpty()
                .map(::mapCard),
            sberPayInfo = response.sberPay
                ?.takeIf { sberPayData ->
                    sberPayData.title.isNullOrBlank().not() || sberPayData.subtitle.isNullOrBlank().not()
                }?.let { sberPayData ->
                    SberPayInfo(
                        title = sberPayData.title.orEmpty(),
                        messageText = sberPayData.subtitle.orEmpty(),
                        iconImage = sberPayData.iconUrl.toIconUrl()
                    )
                }
        )
    }
}
