package ru.belnolor.design_system.compose.page_header_tabs

import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.utils.recycler.ClickData

/** Actions of [PageHeaderTabsCompose]; the back chip reports CommonUiActions.Back. */
sealed interface PageHeaderTabsAction : UiAction {

    /** A tab was tapped; [item] carries its id and the TabData as payload. */
    data class Click(val item: ClickData) : PageHeaderTabsAction
}
