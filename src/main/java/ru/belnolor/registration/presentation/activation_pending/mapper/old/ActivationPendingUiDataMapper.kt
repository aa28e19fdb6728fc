/*
 * Holds list item settings for the older activation-pending list, each built on first access and
 * then reused. The two parameter sets differ only in their right-hand drawable, both sized 24 by
 * 24. The section sets 12-unit spacing, a title colour from a colour resource and a transparent
 * description colour.
 */
package ru.belnolor.registration.presentation.activation_pending.mapper.old

import android.content.res.ColorStateList
import android.graphics.Color
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.registration.R
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.domain.ResourceManager

internal class ActivationPendingUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder
) {

    private val firstParam by lazy {
        OldListItemUiData.ListParam(
            icon = ListIcon(rightIcon = Icon.Drawable(R.drawable.j, true, Sizes.Size24, Sizes.Size24))
        )
    }

    private val secondParam by lazy {
        OldListItemUiData.ListParam(
            icon = ListIcon(rightIcon = Icon.Drawable(R.drawable.b, true, Sizes.Size24, Sizes.Size24))
        )
    }

    /**
     * The colour resource is read through resourceManager on first access, not when the mapper is
     * constructed.
     */
    private val section by lazy {
        ListSection(
            space = ListItemSection.Sole(Spaces.Space12),
            innerTitleColor = ColorStateList.valueOf(resourceManager.getInt(R.color.a)),
            innerDescColor = ColorStateList.valueOf(Color.TRANSPARENT)
        )
    }
}
