/*
 * Turns the favorite address picker's domain states into UI data for its add button, map pin,
 * address result and toolbar. Each public method maps its arguments directly to UI data, reading
 * strings, colours and styles through the resource manager. The only state kept between calls is
 * the lazily read colour used to style address text. The add button's id is exposed so a caller
 * can match a received action back to this button.
 */
package ru.belnolor.favorites.presentation.select.mapper

import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.presentation.common.data.AddressPinUiData
import ru.belnolor.address.presentation.select.data.AddressSelectResultState
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.favorites.R
import ru.belnolor.favorites.domain.entity.FavoriteAddressSelectAddState
import ru.belnolor.favorites.domain.entity.FavoriteAddressSelectState
import ru.belnolor.favorites.presentation.common.FavoriteAddressTitleMapper
import ru.belnolor.favorites.presentation.select.data.FavoriteAddressSelectPinUiData
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.android.utils.recycler.UiData

internal class FavoriteAddressSelectUiDataMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val spannableBuilder: SpannableBuilder,
    private val favoriteAddressTitleMapper: FavoriteAddressTitleMapper,
) {
    /**
     * Read on first use in mapResult, then reused for every later address styling.
     */
    private val color by lazy { resourceManager.getInt(R.color.a) }

    /**
     * Lets callers compare an incoming action id with the add button's id, which also serves as
     * its action payload.
     */
    fun getAddActionId(): String = ADD_ACTION_ID

    /**
     * Builds a single add button wrapped in a one-item list. It shows loading while the address is
     * still resolving or an add is in progress. It is enabled only when the select state is
     * Available, so Error and OutOfArea both disable it.
     */
    fun buildButtons(
        resultState: AddressSelectResultState,
        selectState: FavoriteAddressSelectState,
        addState: FavoriteAddressSelectAddState,
    ): List<UiData> {
        return ActionButtonUiBlock(
            id = ADD_ACTION_ID,
            title = resourceManager.getString(R.string.c),
            style = ActionButtonUiBlockStyle.DAY_PRIMARY,
            action = UiBlockAction.Ok(ADD_ACTION_ID),
        ).let { block ->
            actionButtonUiBlockMapper.mapWidget(
                block = block,
                loading = resultState is AddressSelectResultState.Loading || addState is FavoriteAddressSelectAddState.Progress,
                enabled = selectState is FavoriteAddressSelectState.Available,
            )
        }.let(::listOf)
    }

    /**
     * Error and OutOfArea both give a text pin in the same colour and differ only in the message.
     * Available gives the plain pointer with no text.
     */
    fun mapPin(state: FavoriteAddressSelectState): FavoriteAddressSelectPinUiData {
        return when (state) {
            is FavoriteAddressSelectState.Error -> AddressPinUiData(
                text = resourceManager.getString(R.string.m).toCharSequenceString(),
                pinColor = resourceManager.getInt(R.color.c),
            ).let(FavoriteAddressSelectPinUiData::Pin)
            is FavoriteAddressSelectState.OutOfArea -> AddressPinUiData(
                text = resourceManager.getString(R.string.n).toCharSequenceString(),
                pinColor = resourceManager.getInt(R.color.c),
            ).let(FavoriteAddressSelectPinUiData::Pin)
            is FavoriteAddressSelectState.Available -> FavoriteAddressSelectPinUiData.Pointer
        }
    }

    /**
     * For Data, the address text is styled with the shared colour, and a blank address switches
     * the style from a to b. Loading gives empty text with style a and the loading flag set.
     */
    fun mapResult(
        state: AddressSelectResultState,
    ): AddressSelectResultUiData {
        return when (state) {
            is AddressSelectResultState.Data -> AddressSelectResultUiData(
                address = state.address
                    .let { source ->
                        spannableBuilder.applyStyles(
                            text = source,
                            color = color,
                        )
                    }
                    .toCharSequenceString(),
                addressStyle = if (state.address.isNotBlank()) R.style.a else R.style.b,
                loading = false,
            )
            is AddressSelectResultState.Loading -> AddressSelectResultUiData(
                address = CharSequenceString(),
                addressStyle = R.style.a,
                loading = true,
            )
        }
    }

    /**
     * The title depends on the favorite type through the title mapper, while the subtitle is a
     * fixed string.
     */
    fun mapToolbar(favoriteType: FavoriteType): ToolbarUiData {
        return ToolbarUiData(
            title = favoriteAddressTitleMapper.getTitle(favoriteType).toCharSequenceString(),
            subTitle = resourceManager.getString(R.string.d).toCharSequenceString(),
        )
    }

    private companion object {
        /**
         * Used both as the button id and as its Ok action payload, so both compare equal to
         * getAddActionId.
         */
        const val ADD_ACTION_ID: String = "id_add"
    }
}
