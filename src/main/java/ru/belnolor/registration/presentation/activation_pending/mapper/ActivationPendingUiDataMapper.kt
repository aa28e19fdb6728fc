/*
 * Builds the recycler items for the activation-pending screen from a ScreenState, choosing rows by
 * whether a primary card exists, whether SberPay can be offered, whether a promocode is set, and a
 * boolean resource flag. toUiData is the entry point: it reads texts, colors and flags through
 * ResourceManager, styles the disclaimer with SpannableBuilder and fills a list through
 * createList/add. The public item-id getters serve both as row uids and as ClickData payloads, so
 * a click handler can compare the ids it receives against them. Trailing icons and section styling
 * come from lazily created objects that are shared across rows and calls.
 */
package ru.belnolor.registration.presentation.activation_pending.mapper

import android.content.res.ColorStateList
import android.graphics.Color
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListItemUiData
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.registration.R
import ru.belnolor.registration.presentation.activation_pending.data.ActivationPendingData
import ru.belnolor.registration.presentation.activation_pending.data.ActivationPendingLoaderUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.add
import ru.belnolor.util.android.extensions.createList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Keeps no mutable state of its own; the only cached values are the three lazy properties, which
 * are built on first use and kept for the lifetime of the instance.
 */
class ActivationPendingUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder
) {

    /**
     * Constant uid shared by the add-card row and the existing-card row, so both variants have the
     * same uid; only the add-card variant also sends it as ClickData.
     */
    val primaryCardItemId: String
        get() = "id_activation_pending_primary_card"

    /**
     * Uid shared by both promocode row variants, blank or filled, and each of them also sends it
     * as ClickData.
     */
    val promocodeItemId: String
        get() = "id_activation_pending_promocode"

    val aboutItemId: String
        get() = "id_activation_pending_about"

    /**
     * Uid and ClickData for the SberPay row, which is built only when the app is installed and
     * sberPayInfo is non-null.
     */
    val sberPayItemId: String
        get() = "id_activation_pending_sberpay"

    /**
     * Wraps a URL read from a string resource into web-view content; the string is read again on
     * each call.
     */
    fun createWebViewContent(): DeliWebViewContent {
        return DeliWebViewContent.Url(resourceManager.getString(R.string.b0))
    }

    /**
     * Non-data states yield just the loader object. Data yields rows in a fixed order: disclaimer,
     * payment rows, spacer, promocode row, an optional spacer with the about row, and a closing
     * bottom space. Example: with no primary card, SberPay installed with info present, a blank
     * promocode and the flag true, the list has 9 items: disclaimer, SberPay, space, add card,
     * space, promocode, space, about, bottom space.
     */
    fun toUiData(state: ScreenState, isSberAppInstalled: Boolean): List<UiData> {
        return createList {
            when (state) {
                is ScreenState.Loading -> add {
                    ActivationPendingLoaderUiData
                }
                is ScreenState.Data<*> -> {
                    // Data must carry ActivationPendingData; any other payload makes this cast
                    // throw ClassCastException.
                    val data = state.data as ActivationPendingData

                    // The disclaimer text is colored by SpannableBuilder with a color resource and
                    // uses its own text appearance. Unlike the other rows, it has no icon, section
                    // or click data and uses bottomSpace as content spacing.
                    add {
                        ListItemUiData(
                            uid = "id_activation_pending_disclaimer",
                            baseListItem = BaseListItemUiData(
                                title = ListText(
                                    text = spannableBuilder.build(
                                        resourceManager.getString(R.string.a),
                                        resourceManager.getColor(R.color.e)
                                    ).toCharSequenceString(),
                                    textAppearanceResId = R.style.a
                                ),
                                startSpace = Spaces.itemSpace(),
                                endSpace = Spaces.itemSpace(),
                                contentSpace = Spaces.bottomSpace()
                            )
                        )
                    }

                    // Without a primary card the user is offered SberPay (if available) and adding a card
                    val card = data.paymentMethods.cards.find { it.isPrimary }
                    // find returns the first card flagged isPrimary, so only that one is shown if
                    // several are flagged; an empty card list or one with no primary card lands in
                    // this branch.
                    if (card === null) {
                        val info = data.paymentMethods.sberPayInfo

                        // The SberPay row needs both the installed app and the info. If either is
                        // missing, only the add-card row remains, and the spacer below is skipped
                        // with it because it is added only together with the SberPay row.
                        if (isSberAppInstalled && info !== null) {
                            add {
                                ListItemUiData(
                                    uid = sberPayItemId,
                                    baseListItem = BaseListItemUiData(
                                        title = ListText(info.title.toCharSequenceString()),
                                        subtitle = ListText(info.description.toCharSequenceString()),
                                        startIcon = ListIcon(
                                            icon = Icon.Url(
                                                url = info.iconUrl,
                                                width = Sizes.iconSize(),
                                                height = Sizes.iconSize()
                                            )
                                        ),
                                        startSpace = Spaces.itemSpace(),
                                        endSpace = Spaces.itemSpace(),
                                        titleSize = Sizes.titleSize(),
                                        section = itemSection
                                    ),
                                    param = itemParamAdd,
                                    clickData = ClickData(sberPayItemId)
                                )
                            }

                            add {
                                SpaceUiData(Spaces.itemSpace())
                            }
                        }

                        // The add-card row is added in every no-card case and uses the add-style
                        // trailing icon.
                        add {
                            ListItemUiData(
                                uid = primaryCardItemId,
                                baseListItem = BaseListItemUiData(
                                    title = ListText(resourceManager.getString(R.string.c).toCharSequenceString()),
                                    subtitle = ListText(resourceManager.getString(R.string.b).toCharSequenceString()),
                                    startIcon = ListIcon(
                                        icon = Icon.Drawable(
                                            resId = R.drawable.h,
                                            width = Sizes.iconSize(),
                                            height = Sizes.iconSize()
                                        )
                                    ),
                                    startSpace = Spaces.itemSpace(),
                                    endSpace = Spaces.itemSpace(),
                                    titleSize = Sizes.titleSize(),
                                    section = itemSection
                                ),
                                param = itemParamAdd,
                                clickData = ClickData(primaryCardItemId)
                            )
                        }
                    } else {
                        // The existing primary card shows its own title and icon URL with a fixed
                        // subtitle resource. It sets no param or clickData, leaving them at
                        // ListItemUiData's defaults.
                        add {
                            ListItemUiData(
                                uid = primaryCardItemId,
                                baseListItem = BaseListItemUiData(
                                    title = ListText(card.title.toCharSequenceString()),
                                    subtitle = ListText(resourceManager.getString(R.string.B).toCharSequenceString()),
                                    startIcon = ListIcon(
                                        icon = Icon.Url(
                                            url = card.iconUrl,
                                            width = Sizes.iconSize(),
                                            height = Sizes.iconSize()
                                        )
                                    ),
                                    startSpace = Spaces.itemSpace(),
                                    endSpace = Spaces.itemSpace(),
                                    titleSize = Sizes.titleSize(),
                                    section = itemSection
                                )
                            )
                        }
                    }

                    // Spacer between the payment rows and the promocode row, added whichever
                    // payment branch ran.
                    add {
                        SpaceUiData(Spaces.itemSpace())
                    }

                    val promocode = data.promocode
                    // isBlank treats whitespace-only text as empty; for example "  " shows the
                    // prompt row instead of the code.
                    if (promocode.isBlank()) {
                        add {
                            ListItemUiData(
                                uid = promocodeItemId,
                                baseListItem = BaseListItemUiData(
                                    title = ListText(resourceManager.getString(R.string.e).toCharSequenceString()),
                                    subtitle = ListText(resourceManager.getString(R.string.d).toCharSequenceString()),
                                    startIcon = ListIcon(
                                        icon = Icon.Drawable(
                                            resId = R.drawable.j,
                                            width = Sizes.iconSize(),
                                            height = Sizes.iconSize()
                                        )
                                    ),
                                    startSpace = Spaces.itemSpace(),
                                    endSpace = Spaces.itemSpace(),
                                    titleSize = Sizes.titleSize(),
                                    section = itemSection
                                ),
                                param = itemParamNavigate,
                                clickData = ClickData(promocodeItemId)
                            )
                        }
                    } else {
                        // With a promocode, its text becomes the subtitle under a different title
                        // resource; the icon, uid, param and click data match the blank case.
                        add {
                            ListItemUiData(
                                uid = promocodeItemId,
                                baseListItem = BaseListItemUiData(
                                    title = ListText(resourceManager.getString(R.string.C).toCharSequenceString()),
                                    subtitle = ListText(promocode.toCharSequenceString()),
                                    startIcon = ListIcon(
                                        icon = Icon.Drawable(
                                            resId = R.drawable.j,
                                            width = Sizes.iconSize(),
                                            height = Sizes.iconSize()
                                        )
                                    ),
                                    startSpace = Spaces.itemSpace(),
                                    endSpace = Spaces.itemSpace(),
                                    titleSize = Sizes.titleSize(),
                                    section = itemSection
                                ),
                                param = itemParamNavigate,
                                clickData = ClickData(promocodeItemId)
                            )
                        }
                    }

                    // A boolean resource gates the about row and its leading spacer together; when
                    // it is false, the promocode row is followed directly by the bottom space.
                    if (resourceManager.getBoolean(R.bool.a)) {
                        add {
                            SpaceUiData(Spaces.itemSpace())
                        }

                        add {
                            ListItemUiData(
                                uid = aboutItemId,
                                baseListItem = BaseListItemUiData(
                                    title = ListText(
                                        text = resourceManager.getString(R.string.A).toCharSequenceString()
                                    ),
                                    startIcon = ListIcon(
                                        icon = Icon.Drawable(
                                            resId = R.drawable.e,
                                            width = Sizes.iconSize(),
                                            height = Sizes.iconSize()
                                        )
                                    ),
                                    startSpace = Spaces.itemSpace(),
                                    endSpace = Spaces.itemSpace(),
                                    titleSize = Sizes.titleSize(),
                                    section = itemSection
                                ),
                                param = itemParamNavigate,
                                clickData = ClickData(aboutItemId)
                            )
                        }
                    }

                    // The bottom space closes every Data list whatever branches ran. Example: with
                    // a primary card, promocode "ABC" and the flag false, the list is disclaimer,
                    // card, space, promocode, bottom space, which is 5 items.
                    add {
                        SpaceUiData(Spaces.bottomSpace())
                    }
                }
                is ScreenState.Error -> add {
                    ActivationPendingLoaderUiData
                }
            }
        }
    }

    /**
     * Trailing icon for navigation-style rows (promocode and about), created on first access and
     * reused by every list built afterwards.
     */
    private val itemParamNavigate by lazy {
        ListItemUiData.ListParam(
            secondaryIcon = ListIcon(
                icon = Icon.Drawable(
                    resId = R.drawable.a,
                    tintColor = true,
                    width = Sizes.secondaryIconSize(),
                    height = Sizes.secondaryIconSize()
                )
            )
        )
    }

    /**
     * Trailing icon for rows that offer adding a payment method (SberPay and add card); like
     * itemParamNavigate, it is created once and reused.
     */
    private val itemParamAdd by lazy {
        ListItemUiData.ListParam(
            secondaryIcon = ListIcon(
                icon = Icon.Drawable(
                    resId = R.drawable.i,
                    tintColor = true,
                    width = Sizes.secondaryIconSize(),
                    height = Sizes.secondaryIconSize()
                )
            )
        )
    }

    /**
     * Section styling shared by every row except the disclaimer: a sole-item section with
     * sectionSpace, icons tinted with a color resource and a transparent icon background. The tint
     * color is read from ResourceManager only once, on first access.
     */
    private val itemSection by lazy {
        ListSection(
            listItemSection = ListItemSection.Sole(Spaces.sectionSpace()),
            iconTint = ColorStateList.valueOf(resourceManager.getColor(R.color.a)),
            iconBackgroundTint = ColorStateList.valueOf(Color.TRANSPARENT)
        )
    }
}
