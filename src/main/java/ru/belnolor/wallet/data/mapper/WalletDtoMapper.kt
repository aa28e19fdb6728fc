/*
 * Maps one wallet screen response into either WalletDetailsData or WalletScreenData. Both public
 * methods share the same private builders for the header, promo block, FAQ, bottom button and
 * setting items. Buttons, actions, badges, list items and FAQ modules go to the injected component
 * mappers. Missing strings become empty strings, and missing optional blocks become null. Because
 * buildHeader calls buildHistoryAction itself, mapScreen builds the history action twice from the
 * same input.
 */
package ru.belnolor.wallet.data.mapper

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemDto
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.faq.FaqTypeStyleBlock
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.wallet.data.dto.PromoCodeItemDto
import ru.belnolor.wallet.data.dto.PromoItemDto
import ru.belnolor.wallet.data.dto.WalletScreenResponse
import ru.belnolor.wallet.domain.entity.PromoItem
import ru.belnolor.wallet.domain.entity.PromoUiBlock
import ru.belnolor.wallet.domain.entity.WalletDetailsData
import ru.belnolor.wallet.domain.entity.WalletDetailsHeader
import ru.belnolor.wallet.domain.entity.WalletScreenData
import ru.belnolor.wallet.domain.entity.WalletScreenHistoryAction

class WalletDtoMapper(
    private val moduleMapper: ModuleDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
    private val actionMapper: ActionDtoMapper,
    private val badgeMapper: BadgeDtoMapper,
    private val listItemMapper: ListItemDtoMapper,
) {

    /**
     * Takes the right-hand action from the top-level history section, not from the header. Any
     * header field may be absent, which yields empty strings or nulls.
     */
    private fun buildHeader(response: WalletScreenResponse): WalletDetailsHeader {
        val title = response.header?.title.orEmpty()
        val subtitle = response.header?.subtitle.orEmpty()
        val backgroundImage = response.header?.backgroundImage.toIconUrl()
        // The header's main action button is the header's own button, not the top-level button used
        // by mapDetails and mapScreen.
        val block = response.header?.button.mapButton()

        return WalletDetailsHeader(
            title = title,
            subtitle = subtitle,
            backgroundImage = backgroundImage,
            additional = buildAdditional(response.header?.additional),
            rightActionButton = buildHistoryAction(response),
            mainActionButton = block,
        )
    }

    /**
     * Returns null whenever the additional title is missing or empty, so an icon alone never
     * produces a block. For example, url set with title null yields null.
     */
    private fun buildAdditional(dto: WalletScreenResponse.HeaderDto.AdditionalDto?): WalletDetailsHeader.Additional? {
        val title = dto?.title.orEmpty()
        val imageUrl = dto?.url.toIconUrl()

        return when {
            title.isEmpty() -> null
            else -> WalletDetailsHeader.Additional(
                title = title,
                iconUrl = imageUrl,
            )
        }
    }

    /**
     * Always returns a history action object, even when response.history is null. Its action and
     * icon are then whatever the action mapper and toIconUrl produce for null input.
     */
    private fun buildHistoryAction(response: WalletScreenResponse): WalletScreenHistoryAction {
        val imageUrl = response.history?.iconUrl.toIconUrl()

        return WalletScreenHistoryAction(
            action = actionMapper.toUiBlockAction(response.history?.action),
            iconUrl = imageUrl,
        )
    }

    /**
     * Null when the response has no promo section; a present section without items gives an empty
     * item list.
     */
    private fun buildPromoBlock(response: WalletScreenResponse): PromoUiBlock? =
        response.promo?.let {
            PromoUiBlock(
                title = it.title.orEmpty(),
                items = mapPromoItems(it.items)
            )
        }

    private fun mapPromoItems(items: List<PromoItemDto>?): List<PromoItem> =
        items.orEmpty().map { itemDto ->
            val leftImageUrl = getLeftImageUrl(itemDto)
            val rightImageUrl = getRightImageUrl(itemDto)
            val promoBadge = itemDto.badge?.let { badgeDto ->
                badgeMapper.toBadge(badgeDto)
            }

            val title = itemDto.title.orEmpty()
            val subtitle = itemDto.subtitle.orEmpty()
            val action = actionMapper.toUiBlockAction(itemDto.action)

            // Only PromoCodeItemDto becomes PromoItem.PromoCode, which carries the promocode and
            // its optional button. Every other subtype falls back to PromoItem.Default, which has
            // no button. Title, subtitle, action, images and badge are computed before the type
            // check and shared by both branches.
            when (itemDto) {
                is PromoCodeItemDto -> {
                    PromoItem.PromoCode(
                        title = title,
                        subtitle = subtitle,
                        code = itemDto.promocode.orEmpty(),
                        button = itemDto.button?.let { buttonMapper.toUiBlock(it) },
                        actionItem = action,
                        imageLeft = leftImageUrl,
                        imageRight = rightImageUrl,
                        badge = promoBadge,
                    )
                }

                else -> {
                    PromoItem.Default(
                        title = title,
                        subtitle = subtitle,
                        actionItem = action,
                        imageLeft = leftImageUrl,
                        imageRight = rightImageUrl,
                        badge = promoBadge,
                    )
                }
            }
        }

    private fun mapSettingItems(list: List<SduiListItemDto>) =
        list.map { listItemMapper.mapListItem(dto = it) }

    private fun ButtonItemDto?.mapButton(): ActionButtonUiBlock? =
        this?.let {
            buttonMapper.toUiBlock(
                dto = this,
            )
        }

    /**
     * An item has one image at most, so at most one of the left and right URLs is non-null. Any
     * position other than exactly "left" or "right" leaves both null.
     */
    private fun getLeftImageUrl(dto: PromoItemDto): String? {
        val image = dto.image
        return if (image?.position == "left") image.url.toIconUrl() else null
    }

    private fun getRightImageUrl(dto: PromoItemDto): String? {
        val image = dto.image
        return if (image?.position == "right") image.url.toIconUrl() else null
    }

    /**
     * Uses the BlueGrey FAQ style and the top-level button. A missing settings section gives an
     * empty settingItems list.
     */
    fun mapDetails(response: WalletScreenResponse): WalletDetailsData = WalletDetailsData(
        header = buildHeader(response),
        faq = moduleMapper.mapFaq(response.faq, FaqTypeStyleBlock.BlueGrey),
        promo = buildPromoBlock(response),
        button = response.button.mapButton(),
        settingItems = mapSettingItems(response.settings?.items.orEmpty()),
    )

    /**
     * Same as mapDetails plus historyAction, which matches the header's rightActionButton because
     * both come from buildHistoryAction on the same response.
     */
    fun mapScreen(response: WalletScreenResponse): WalletScreenData = WalletScreenData(
        header = buildHeader(response),
        historyAction = buildHistoryAction(response),
        faq = moduleMapper.mapFaq(response.faq, FaqTypeStyleBlock.BlueGrey),
        promo = buildPromoBlock(response),
        button = response.button.mapButton(),
        settingItems = mapSettingItems(response.settings?.items.orEmpty()),
    )
}
