/*
 * Turns a CarTariffsPreview into the list of TariffPreviewItemUiData cells for a tariff preview.
 * buildItems walks the tariffs in order and, depending on the preview's ItemsMode, makes the first
 * one or two into clickable ActionButtonUiData items through createItem and the following ones
 * into placeholder CarTariffPreviewFakeUiData items through createFakeItem, then may append one
 * invisible full-width stub. Both item builders share createButtonStyle, which maps each
 * CarTariffStyle to an ActionButtonStyle taken from ActionButtonStyleProvider or assembled from
 * colors read through ResourceManager and cached in lazy fields.
 */
package ru.belnolor.car.presentation.info.mapper

import android.content.res.ColorStateList
import android.graphics.Color
import ru.belnolor.car.R
import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.car.domain.entity.CarTariffStyle
import ru.belnolor.car.domain.entity.CarTariffsPreview
import ru.belnolor.car.domain.entity.icon.TitleIcon
import ru.belnolor.car.domain.entity.icon.TitleIconPosition
import ru.belnolor.car.presentation.info.data.CarTariffPreviewFakeUiData
import ru.belnolor.car.ui.info.data.TariffPreviewItemUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.Dimens
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isIn

/**
 * Badge groups are delegated to badgeUiMapper, and buttonStyleProvider supplies the stub's primary
 * style and the Black tariff style.
 */
internal class CarInfoTariffsPreviewMapper(
    private val resourceManager: ResourceManager,
    private val buttonStyleProvider: ActionButtonStyleProvider,
    private val badgeUiMapper: BadgeUiMapper,
) {

    /**
     * Each color below is read from ResourceManager only on first access and then reused, so a
     * style that is never built never triggers its lookups.
     */
    private val mintAccentColor by lazy {
        resourceManager.getInt(R.color.y)
    }
    private val mintPrimaryColor by lazy {
        resourceManager.getInt(R.color.v)
    }
    private val mintLightPrimaryColor by lazy {
        resourceManager.getInt(R.color.c)
    }
    private val mintLightSecondaryColor by lazy {
        resourceManager.getInt(R.color.g)
    }
    private val labelColor by lazy {
        resourceManager.getInt(R.color.k)
    }
    /**
     * Shared by every hand-built style, Custom included, as the third ActionButtonStyle argument.
     */
    private val strokeColor by lazy {
        resourceManager.getInt(R.color.j)
    }
    private val aquamarineColor by lazy {
        resourceManager.getInt(R.color.u)
    }
    private val mintLightTextColor by lazy {
        resourceManager.getInt(R.color.i)
    }
    private val grayLightSecondaryColor by lazy {
        resourceManager.getInt(R.color.h)
    }
    private val grayLightColor by lazy {
        resourceManager.getInt(R.color.m)
    }

    /**
     * Placeholder cell with the tariff's style but no title, badges or click. Its id is built the
     * same way as in createItem, and it is visible, unlike the trailing stub in buildItems.
     */
    private fun createFakeItem(
        tariff: CarTariff,
        size: TariffPreviewItemUiData.Size,
    ): TariffPreviewItemUiData {
        return TariffPreviewItemUiData(
            uiData = CarTariffPreviewFakeUiData(
                id = tariff.title + tariff.subTitle + tariff.style,
                style = tariff.style.createButtonStyle(),
                visible = true
            ),
            size = size
        )
    }

    /**
     * The id is the plain concatenation of title, subtitle and the style's string form, so title
     * "A" and subtitle "B" give "AB" followed by the style text. The tariff's action travels as
     * the click payload.
     */
    private fun createItem(
        tariff: CarTariff,
        size: TariffPreviewItemUiData.Size,
    ): TariffPreviewItemUiData {
        // A title icon is shown only while the CarsDemand feature is on and the tariff has one.
        val titleIcon = if (Feature.CarsDemand.isEnabled()) {
            tariff.titleIcon?.createIcon()
        } else {
            null
        }
        return TariffPreviewItemUiData(
            uiData = ActionButtonUiData(
                id = tariff.title + tariff.subTitle + tariff.style,
                style = tariff.style.createButtonStyle(),
                title = tariff.title.toCharSequenceString(),
                subTitle = tariff.subTitle.toCharSequenceString(),
                badges = badgeUiMapper.mapBadgeGroup(tariff.badges),
                titleIcon = titleIcon,
                clickData = ClickData("", payload = tariff.action)
            ),
            size = size
        )
    }

    /**
     * Any position other than LEFT maps to END, and the icon is always a URL icon of
     * Dimens.dimen16 in both width and height.
     */
    private fun TitleIcon.createIcon(): Icon {
        val iconPosition = if (position == TitleIconPosition.LEFT) {
            Icon.Position.START
        } else {
            Icon.Position.END
        }
        return Icon.Url(
            url,
            width = Dimens.dimen16,
            height = Dimens.dimen16,
            position = iconPosition
        )
    }

    /**
     * Only a prefix of the tariffs is used: indices 0–3 in Half mode and 0–2 in Full mode. The
     * rest are skipped by return@forEachIndexed, which moves to the next index rather than leaving
     * buildItems. An empty tariff list gives an empty result with no stub.
     */
    fun buildItems(tariffsPreview: CarTariffsPreview): List<TariffPreviewItemUiData> =
        mutableListOf<TariffPreviewItemUiData>().apply {
            tariffsPreview.tariffs.forEachIndexed { index, tariff ->
                when (tariffsPreview.itemsMode) {
                    // Half mode: indices 0 and 1 become real items and 2 and 3 become fakes. By
                    // tariff count, 1 gives one FULL real item, 2 gives two HALF real items, 3
                    // gives two HALF real items plus one FULL fake, and 4 or more give two HALF
                    // real items plus two HALF fakes.
                    CarTariffsPreview.ItemsMode.Half -> {
                        if (index > 3) {
                            return@forEachIndexed
                        }
                        val isList = index < 2
                        if (isList) {
                            val isFull = index == 0 && tariffsPreview.tariffs.size == 1
                            add(
                                createItem(
                                    tariff = tariff,
                                    size = if (isFull) {
                                        TariffPreviewItemUiData.Size.FULL
                                    } else {
                                        TariffPreviewItemUiData.Size.HALF
                                    }
                                )
                            )
                        } else {
                            add(
                                createFakeItem(
                                    tariff = tariff,
                                    size = if (tariffsPreview.tariffs.size == 3) {
                                        TariffPreviewItemUiData.Size.FULL
                                    } else {
                                        TariffPreviewItemUiData.Size.HALF
                                    }
                                )
                            )
                        }
                    }
                    // Full mode: only index 0 is real and it is always FULL. With 2 tariffs the
                    // single fake is FULL, and with 3 or more both fakes are HALF.
                    CarTariffsPreview.ItemsMode.Full -> {
                        if (index > 2) {
                            return@forEachIndexed
                        }
                        val isFull = index == 0
                        if (isFull) {
                            add(createItem(tariff, TariffPreviewItemUiData.Size.FULL))
                        } else {
                            add(
                                createFakeItem(
                                    tariff = tariff,
                                    size = if (tariffsPreview.tariffs.size == 2) {
                                        TariffPreviewItemUiData.Size.FULL
                                    } else {
                                        TariffPreviewItemUiData.Size.HALF
                                    }
                                )
                            )
                        }
                    }
                }
            }

            // Here size is the size of the list built so far, because this runs inside apply on
            // the mutable list. The invisible FULL stub is added only for one tariff in Full mode
            // or one or two tariffs in Half mode. For example, two tariffs in Half mode give HALF,
            // HALF, then the stub.
            val addStub = when (tariffsPreview.itemsMode) {
                CarTariffsPreview.ItemsMode.Full -> {
                    size == 1
                }
                CarTariffsPreview.ItemsMode.Half -> {
                    size.isIn(1, 2)
                }
            }
            if (addStub) {
                add(
                    TariffPreviewItemUiData(
                        uiData = CarTariffPreviewFakeUiData(
                            id = "fake_stub",
                            style = buttonStyleProvider.getPrimaryStyle(),
                            visible = false
                        ),
                        size = TariffPreviewItemUiData.Size.FULL
                    )
                )
            }
        }

    /**
     * Custom tariffs carry their own colors, Black reuses the provider's secondary style, and the
     * other four are built from cached colors, each passing 17 positional arguments that end in 0f
     * and 0. MintLight and AquamarineLight differ only in the first two slots. GrayLight repeats
     * grayLightColor in the fifteenth slot, where Mint, MintLight and AquamarineLight use
     * labelColor and Custom uses its background color.
     */
    private fun CarTariffStyle.createButtonStyle(): ActionButtonStyle =
        when (this) {
            is CarTariffStyle.Custom -> ActionButtonStyle(
                ColorStateList.valueOf(backgroundColor),
                ColorStateList.valueOf(backgroundColor),
                ColorStateList.valueOf(strokeColor),
                ColorStateList.valueOf(borderColor),
                ColorStateList.valueOf(borderColor),
                null,
                ColorStateList.valueOf(titleColor),
                null,
                ColorStateList.valueOf(contentColor),
                null,
                ColorStateList.valueOf(contentColor),
                ColorStateList.valueOf(contentColor),
                ColorStateList.valueOf(contentColor),
                null,
                ColorStateList.valueOf(backgroundColor),
                0f,
                0
            )
            is CarTariffStyle.Black -> buttonStyleProvider.getSecondaryStyle()
            is CarTariffStyle.Mint -> ActionButtonStyle(
                ColorStateList.valueOf(mintPrimaryColor),
                ColorStateList.valueOf(mintPrimaryColor),
                ColorStateList.valueOf(strokeColor),
                ColorStateList.valueOf(Color.TRANSPARENT),
                ColorStateList.valueOf(Color.TRANSPARENT),
                null,
                ColorStateList.valueOf(mintAccentColor),
                null,
                ColorStateList.valueOf(mintAccentColor),
                null,
                null,
                null,
                null,
                null,
                ColorStateList.valueOf(labelColor),
                0f,
                0
            )
            is CarTariffStyle.MintLight -> ActionButtonStyle(
                ColorStateList.valueOf(mintLightPrimaryColor),
                ColorStateList.valueOf(mintLightPrimaryColor),
                ColorStateList.valueOf(strokeColor),
                ColorStateList.valueOf(Color.TRANSPARENT),
                ColorStateList.valueOf(Color.TRANSPARENT),
                null,
                ColorStateList.valueOf(mintLightSecondaryColor),
                null,
                ColorStateList.valueOf(mintLightTextColor),
                null,
                null,
                null,
                null,
                null,
                ColorStateList.valueOf(labelColor),
                0f,
                0
            )
            is CarTariffStyle.AquamarineLight -> ActionButtonStyle(
                ColorStateList.valueOf(aquamarineColor),
                ColorStateList.valueOf(aquamarineColor),
                ColorStateList.valueOf(strokeColor),
                ColorStateList.valueOf(Color.TRANSPARENT),
                ColorStateList.valueOf(Color.TRANSPARENT),
                null,
                ColorStateList.valueOf(mintLightSecondaryColor),
                null,
                ColorStateList.valueOf(mintLightTextColor),
                null,
                null,
                null,
                null,
                null,
                ColorStateList.valueOf(labelColor),
                0f,
                0
            )
            is CarTariffStyle.GrayLight -> ActionButtonStyle(
                ColorStateList.valueOf(grayLightColor),
                ColorStateList.valueOf(grayLightColor),
                ColorStateList.valueOf(strokeColor),
                ColorStateList.valueOf(Color.TRANSPARENT),
                ColorStateList.valueOf(Color.TRANSPARENT),
                null,
                ColorStateList.valueOf(grayLightSecondaryColor),
                null,
                ColorStateList.valueOf(grayLightSecondaryColor),
                null,
                null,
                null,
                null,
                null,
                ColorStateList.valueOf(grayLightColor),
                0f,
                0
            )
        }
}
