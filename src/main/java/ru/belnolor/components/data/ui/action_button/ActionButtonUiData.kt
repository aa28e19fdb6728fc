/*
 * Describes one action button in a list as immutable data: a required id, style and title, plus
 * optional texts, icons, badges, bubble and click data, with size modes defaulting to Default
 * height and Full width.
 */
package ru.belnolor.components.data.ui.action_button

import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonBubble
import ru.belnolor.deli_ui_kit.button.ActionButtonHeightMode
import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.deli_ui_kit.button.ActionButtonWidthMode
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A button starts enabled, unselected and not loading unless told otherwise.
 */
data class ActionButtonUiData(
    val id: String,
    val style: ActionButtonStyle,
    val title: CharSequenceString,
    val titleSecondary: CharSequenceString = CharSequenceString(),
    val subTitle: CharSequenceString = CharSequenceString(),
    val param: CharSequenceString = CharSequenceString(),
    val bubble: ActionButtonBubble? = null,
    val badges: BadgeGroupUiData? = null,
    val titleIcon: Icon? = null,
    val leftIcon: Icon? = null,
    val rightIcon: Icon? = null,
    val paramIcon: Icon? = null,
    val selected: Boolean = false,
    val height: ActionButtonHeightMode = ActionButtonHeightMode.Default,
    val width: ActionButtonWidthMode = ActionButtonWidthMode.Full,
    val clickData: ClickData? = null,
    val loading: Boolean = false,
    val enabled: Boolean = true,
) : UiData {

    /**
     * The key is the id, so buttons with matching ids count as the same item even when their other
     * fields differ.
     */
    override val itemKey get() = id
}
