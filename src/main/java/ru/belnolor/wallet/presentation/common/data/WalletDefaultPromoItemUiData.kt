/*
 * Describes one promo list item: title, subtitle, optional left and right images and badge, a
 * rounded background, and an optional click action, with its id doubling as the list item key.
 */
package ru.belnolor.wallet.presentation.common.data

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

public class WalletDefaultPromoItemUiData(
    public val id: String,
    val title: ComponentText,
    val subtitle: ComponentText,
    public val imageLeft: ComponentIcon.Image?,
    public val imageRight: ComponentIcon.Image?,
    public val badgeData: BadgeUiData?,
    public val background: DrawableParams = DrawableParams(
        defaultValue = R.color.background,
        corners = DrawableCorners(all = Corner.buttonRadius),
    ),
    public val clickData: ClickData?,
) : UiData {

    /**
     * Ids should be unique within one list, since the id is returned unchanged as the item key.
     */
    override val itemKey: String
        get() = id

    /**
     * Lets callers check for a click action without handling the nullable clickData themselves.
     */
    public val hasClickData: Boolean
        get() = clickData != null
}
